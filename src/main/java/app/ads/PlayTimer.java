/*
 * Measures play time in whole seconds across pauses: pause adds the running segment to
 * accumulatedSec and sets startSec to -1, and resume records a new start.
 */
package app.ads;


import app.time.TimeCalcProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlayTimer {
    public static final Lazy<PlayTimer> timerHolder = LazyKt.lazy(Initializers.PLAY_TIMER);

    public long startSec;
    public long accumulatedSec;
    public boolean paused;

    public final void pause() {
        if (!this.paused) {
            // A start of -1 means no running segment to add
            if (this.startSec != -1L) {
                // Example: start 100, now 130 and 20 already stored gives accumulatedSec 50.
                this.accumulatedSec = (TimeCalcProvider.get().getTotalSec() - this.startSec) + this.accumulatedSec;
            }
            this.startSec = -1L;
            this.paused = true;
        }
    }

    public final void resume() {
        // Only a paused timer restarts, so repeated resumes keep the first start time.
        if (this.paused) {
            this.startSec = TimeCalcProvider.get().getTotalSec();
            this.paused = false;
        }
    }
}
