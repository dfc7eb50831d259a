/*
 * Exercises parts of an ad rendering stack under Robolectric. The tests cover error enums mapped
 * between fullscreen and banner forms, load tasks that report to a callback, native asset
 * preparation, media streaming into a cache with its bookkeeping maps, a WebView's load outcome
 * and playback settings, and mirroring Compose state into a StateFlow. Several units are
 * coroutine-style objects that are invoked with the current scope or flow collector as their
 * argument. The media test uses a TemporaryFolder that JUnit recreates for each test.
 */
package com.moloco.sdk

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import com.moloco.sdk.internal.LoadFailure
import com.moloco.sdk.internal.Result
import com.moloco.sdk.internal.ortb.model.AdMarkup
import com.moloco.sdk.internal.ortb.model.AdResponse
import com.moloco.sdk.internal.publisher.AdLoadCallback
import com.moloco.sdk.internal.publisher.nativead.FireAdLoadFailedEventTask
import com.moloco.sdk.internal.publisher.nativead.LoadAdInfoTask
import com.moloco.sdk.internal.publisher.nativead.NativeAdLoader
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdModel
import com.moloco.sdk.internal.publisher.nativead.model.PreparedNativeAsset
import com.moloco.sdk.internal.publisher.nativead.parser.PreparedOptionalAssetsLambda
import com.moloco.sdk.publisher.AdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.MraidError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.StaticAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toBannerError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toBannerStaticError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toFullscreenError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.toFullscreenStaticError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.CacheDirCoroutine
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepositoryImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaStreamer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.StreamMediaFileCoroutine
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.MediaStreamStatus
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateWebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TemplateWebViewClientImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TimeoutCheckHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.TimeoutPairHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.LoadError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.PlaybackEventHandlers.PlaybackMode
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.isLoadOperationTimedOut
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.mediaPlaybackSuspendLambda
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.StateCollectionTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdRenderingTest {
    /**
     * JUnit gives each test a fresh directory, which the media test uses as both the source
     * location and the cache directory.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun mraidErrorsMapToFullscreenAndBannerForms() {
        // A banner error maps to its fullscreen counterpart and a generic error maps to its banner
        // counterpart. An error with no counterpart, such as the internal timeout, maps to itself.
        assertEquals(MraidError.MRAID_FULLSCREEN_WEBVIEW_PAGE_DIDNT_LOAD_ERROR, MraidError.MRAID_BANNER_WEBVIEW_PAGE_DIDNT_LOAD_ERROR.toFullscreenError())
        assertEquals(MraidError.MRAID_BANNER_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR, MraidError.MRAID_WEBVIEW_CLIENT_UNRECOVERABLE_ERROR.toBannerError())
        assertEquals(MraidError.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR, MraidError.MRAID_WEBVIEW_INTERNAL_TIMEOUT_ERROR.toFullscreenError())
        // Every banner-named value must survive a trip to fullscreen and back, so the two mappings
        // undo each other on banner errors.
        MraidError.values().filter { it.name.startsWith("MRAID_BANNER") }.forEach { assertEquals(it, it.toFullscreenError().toBannerError()) }
    }

    @Test
    fun staticErrorsMapOneToOne() {
        // The mapping goes by name. Replacing STATIC_AD in each value's name must give the mapped
        // value's name, so a value named STATIC_AD_X must map to STATIC_FULLSCREEN_AD_X, and the
        // same holds for the banner form below.
        assertEquals(StaticAdError.values().map { it.name.replace("STATIC_AD", "STATIC_FULLSCREEN_AD") }, StaticAdError.values().map { it.toFullscreenStaticError().name })
        assertEquals(StaticAdError.values().map { it.name.replace("STATIC_AD", "STATIC_BANNER_AD") }, StaticAdError.values().map { it.toBannerStaticError().name })
    }

    @Test
    fun adLoadTasksReportToTheCallback() {
        // Every callback invocation is recorded in order, so the final assertion checks both what
        // was reported and the sequence.
        val calls = mutableListOf<Any>()
        val callback = object : AdLoadCallback {
            override fun fireAdLoadFailedEvent(loadFailure: LoadFailure, adResponse: AdResponse) { calls += loadFailure to adResponse }
            override fun onAdInfoLoaded(adInfo: AdInfo, timestamp: Long, request: String) { calls += Triple(adInfo, timestamp, request) }
        }
        val failure = LoadFailure(3, "timeout")
        val response = AdResponse("r1")
        FireAdLoadFailedEventTask(callback, failure, response).execute()
        // The reported info pairs the loader's ad unit with true, keeps the timestamp 42, and
        // passes the markup's bid id as the request.
        LoadAdInfoTask(callback, NativeAdLoader("unit-1"), AdMarkup(AdMarkup.Markup("<ad/>", "bid-1")), 42L).execute()
        assertEquals(listOf(failure to response, Triple(AdInfo("unit-1", true), 42L, "bid-1")), calls)
    }

    @Test
    fun optionalAssetIsPreparedWithItsVastAsset() = runBlocking {
        val asset = NativeAdModel.NativeAsset(1)
        val vast = VastAsset("https://example.test/v.mp4")
        // The lambda is invoked with the runBlocking scope and returns the original asset paired
        // with the preparation result.
        val (returned, result) = PreparedOptionalAssetsLambda(asset, lazyOf(vast), 10)(this)
        assertEquals(asset, returned)
        // Success must wrap a PreparedNativeAsset that holds both the asset and the VastAsset
        // supplied through the lazy value.
        assertEquals(Result.Success<PreparedNativeAsset, Nothing>(PreparedNativeAsset(asset, vast)), result)
    }

    @Test
    fun cacheDirFailureReachesTheCollector() = runBlocking {
        val failure = MediaStreamStatus.Failure("no cache dir")
        // The coroutine runs inside flow so that it can emit. A failed cache-dir result must emit
        // that same failure once and nothing else.
        val emitted = flow { CacheDirCoroutine(Result.Failure(failure))(this) }.toList()
        assertEquals(listOf(failure), emitted)
    }

    @Test
    fun mediaIsStreamedIntoTheCacheAndTheUrlUntracked() = runBlocking {
        val source = folder.newFile("src.mp4").apply { writeText("media") }
        val url = source.toURI().toString()
        val repository = MediaCacheRepositoryImpl(MediaStreamer())
        // Seeding both maps for this URL lets the test check that the coroutine removes the
        // entries when streaming ends.
        repository.streamJobs[url] = Job()
        repository.streamStatuses[url] = MediaStreamStatus.Failure("pending")
        val statuses = mutableListOf<MediaStreamStatus>()
        // Streams the file: URL into cached.mp4 under the folder, passing each status to the
        // lambda.
        StreamMediaFileCoroutine(repository, url, folder.root, "cached.mp4") { statuses += it }(this)
        val cached = File(folder.root, "cached.mp4")
        assertEquals(listOf<MediaStreamStatus>(MediaStreamStatus.Complete(cached)), statuses)
        assertEquals("media", cached.readText())
        // A completed stream must leave the URL in neither streamJobs nor streamStatuses.
        assertTrue(repository.streamJobs.isEmpty() && repository.streamStatuses.isEmpty())
        // A URL with no file behind it must end in a Failure status rather than an exception.
        StreamMediaFileCoroutine(repository, "$url.missing", folder.root, "x") { statuses += it }(this)
        assertTrue(statuses.last() is MediaStreamStatus.Failure)
    }

    @Test
    fun webViewLoadOutcomeIsALoadOrAnError() = runBlocking {
        val loaded = TemplateWebView(RuntimeEnvironment.getApplication())
        // Finishing a page through the view's own client marks the load done, so the outcome is
        // true paired with no error.
        loaded.webViewClient.onPageFinished(loaded, "about:blank")
        assertEquals(true to null, loaded.isLoadOperationTimedOut())
        val failed = TemplateWebView(RuntimeEnvironment.getApplication())
        // Writing an error into the load tracker makes the outcome false paired with that error.
        failed.loadTracker.loadError.value = LoadError("net::ERR")
        val outcome = failed.isLoadOperationTimedOut()
        assertEquals(false to LoadError("net::ERR"), outcome)
        // When a load did not finish and has an error, the handler chain returns true. The next
        // line shows that with no error it returns false.
        assertTrue(TimeoutPairHandler()(TimeoutCheckHandler().check(outcome.first, outcome.second)))
        assertFalse(TimeoutPairHandler()(TimeoutCheckHandler().check(false, null)))
    }

    @Test
    fun finishedPageCallsTheClientsCallback() {
        val view = TemplateWebView(RuntimeEnvironment.getApplication())
        var calls = 0
        // Replacing the client with one whose lambda counts finished pages.
        view.webViewClient = TemplateWebViewClientImpl(view) { calls++ }
        view.webViewClient.onPageFinished(view, "about:blank")
        assertEquals(1, calls)
        // A second start and finish cycle must call the callback again, so the callback is not
        // one-shot.
        view.webViewClient.onPageStarted(view, "about:blank#2", null)
        view.webViewClient.onPageFinished(view, "about:blank#2")
        assertEquals(2, calls)
    }

    @Test
    fun mraidNeedsAGestureForPlaybackAndVideoDoesNot() {
        val view = TemplateWebView(RuntimeEnvironment.getApplication())
        // VIDEO mode lets media play without a user gesture, and MRAID mode then turns the
        // requirement back on, so the call sets the flag both ways.
        view.mediaPlaybackSuspendLambda(PlaybackMode.VIDEO)
        assertFalse(view.settings.mediaPlaybackRequiresUserGesture)
        view.mediaPlaybackSuspendLambda(PlaybackMode.MRAID)
        assertTrue(view.settings.mediaPlaybackRequiresUserGesture)
    }

    @Test
    fun composeStateIsMirroredIntoTheStateFlow() = runBlocking {
        val state = mutableStateOf(false)
        val flow = MutableStateFlow(true)
        // The collector runs in its own job on Dispatchers.Default and is cancelled once both
        // values have been seen.
        val job = launch(Dispatchers.Default) { StateCollectionTask(state, flow).collectState() }
        // The flow starts out true, so seeing false shows that the initial Compose value was
        // copied into it.
        withTimeout(5000) { flow.first { !it } }
        state.value = true
        // Writes to Compose state made outside a composition reach snapshot observers only after
        // apply notifications are sent. Without this call the flow may never see true.
        Snapshot.sendApplyNotifications()
        withTimeout(5000) { flow.first { it } }
        job.cancel()
    }
}
