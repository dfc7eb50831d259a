package util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the event-mapping file: Base64 of AES/ECB/PKCS5Padding ciphertext, keyed by the key
 * string's UTF-8 bytes.
 */
object CryptoHelper {
    /** The UTF-8 plain text, or null when the content or the key doesn't fit. */
    fun decrypt(content: String, key: String): String? = runCatching {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
    }.getOrNull()
}
