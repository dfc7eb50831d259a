package com.moloco.sdk.internal.ortb.model

/**
 * An ad's markup as the ad response delivers it.
 */
data class AdMarkup(val markup: Markup) {
    /** True when the markup came from a bid. */
    fun toBooleanFlag(): Boolean = markup.bidId.isNotEmpty()

    /** The markup text and the bid it belongs to. */
    data class Markup(val adm: String, val bidId: String) {
        /** The request the markup answers: its bid id. */
        fun toRequest(): String = bidId
    }
}
