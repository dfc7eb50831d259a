// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * Mapper of prefetched mediation networks; the initializer takes it but calls nothing on it.
 */
class ik1
