/*
 * Checks under Robolectric that HandlerExecutor runs work on its handler's looper and refuses work
 * once that looper has quit. Also checks that PostingTask posts its callable's result, or null
 * when the callable throws.
 */
package app.async

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class AsyncTest {
    @Test
    fun handlerExecutorRunsOnLooperAndRejectsOnceItQuit() {
        val thread = HandlerThread("executor").apply { start() }
        val executor = HandlerExecutor(0, Handler(thread.looper))
        // Capacity one and a timed poll make the test wait up to five seconds for the other
        // thread; a timeout yields null and fails the assertion.
        val ranOn = ArrayBlockingQueue<Looper>(1)
        executor.execute { ranOn.put(Looper.myLooper()!!) }
        assertEquals(thread.looper, ranOn.poll(5, TimeUnit.SECONDS))
        thread.quitSafely()
        // join waits for the thread to end, so the looper has surely quit before the last execute.
        thread.join()
        assertThrows(RejectedExecutionException::class.java) { executor.execute {} }
    }

    @Test
    fun postingTaskPostsResultOrNullWhenCallableThrows() {
        val results = mutableListOf<Any?>()
        for (callable in listOf(ResultCallable { 42 }, ResultCallable { throw IOException("kaputt") })) {
            PostingTask().apply {
                this.callable = callable
                callback = ResultCallback { results.add(it) }
                handler = Handler(Looper.getMainLooper())
            }.run()
        }
        // run only posts. Robolectric's main looper holds the callbacks until idle runs them.
        assertTrue(results.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(42, null), results)
    }
}
