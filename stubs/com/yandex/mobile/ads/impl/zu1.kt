// Stand-in for the mediation ad SDK, which isn't served here.
package com.yandex.mobile.ads.impl

/**
 * The SDK environment handed to adapter initializers.
 */
class zu1
