/*
 * Packs three-argument callbacks. Kind 0 draws the dashboard column from a captured
 * DashboardUiState. Kinds 1, 2 and the default each perform one side effect on the captured object
 * and then return x_2.a.
 */
package app.ui.lambdas;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import com.dorverio.client.ui.screens.MainScreenKt;
import com.dorverio.client.viewmodel.DashboardUiState;

import h3.x_2;

import o4.b_2;

public final class DashboardTripleLambda implements v3.f_2 {
    public final Object captured;
    public final int kind;

    public DashboardTripleLambda(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Always sets kind 2 and keeps only the first argument; the b_2 argument is not stored.
     */
    public DashboardTripleLambda(o4.c_2 captured, b_2 other) {
        this.kind = 2;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (kind) {
            case 0: {
                return MainScreenKt.dashboardColumnContent((DashboardUiState) this.captured, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            }
            case 1: {
                Throwable cause = (Throwable) arg1;
                ((androidx.compose.foundation.contextmenu.e_2) this.captured).invoke(cause);
                return x_2.a;
            }
            case 2: {
                o4.c_2 continuation = (o4.c_2) this.captured;
                // Sets this continuation's g slot to null first, so f(null) runs with it already
                // cleared.
                o4.c_2.g.set(continuation, null);
                continuation.f(null);
                return x_2.a;
            }
            default: {
                o4.g_2 continuation = (o4.g_2) this.captured;
                continuation.b();
                return x_2.a;
            }
        }
    }
}
