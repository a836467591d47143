/*
 * Packs many two-argument callbacks into one class, with no state beyond the kind chosen at
 * construction; invoke casts its two arguments and forwards them to the one static target that
 * kind selects. Kinds 0 to 4 draw fixed main-screen pieces from a Composer and boxed changed
 * flags. Kinds 13 to 21 pass a StyleStateKey and a StyleState to StyleStateKt functions. Kind 8
 * maps a grid span scope and an item index. Every other kind passes a SaverScope and a state or
 * text style object to a saver function.
 */
package app.ui.lambdas;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.style.StyleState;
import androidx.compose.foundation.style.StyleStateKey;
import androidx.compose.foundation.style.StyleStateKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.TextLinkStyles;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.text.style.TextIndent;

import com.dorverio.client.ui.screens.ComposableSingletons$MainScreenKt;

/**
 * Implements the two-argument v3.e_2 interface; the value invoke returns is whatever the selected
 * target returns.
 */
public final class ComposableSingletonLambda implements v3.e_2 {
    /**
     * Fixed at construction. Values 0 to 28 each pick their own case, and every other value,
     * including negatives, falls into the TextIndent branch at the end.
     */
    public final int kind;

    public ComposableSingletonLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            // Kinds 0 to 4 expect arg1 to be the Composer and arg2 the boxed changed flags;
            // swapping them fails with ClassCastException.
            case 0: {
                Composer composer = (Composer) arg1;
                Integer changed = (Integer) arg2;
                return ComposableSingletons$MainScreenKt.brandHeader(composer, changed);
            }
            case 1: {
                Composer composer = (Composer) arg1;
                Integer changed = (Integer) arg2;
                return ComposableSingletons$MainScreenKt.keystoreStatusLabel(composer, changed);
            }
            case 2: {
                Composer composer = (Composer) arg1;
                Integer changed = (Integer) arg2;
                return ComposableSingletons$MainScreenKt.refreshIcon(composer, changed);
            }
            case 3: {
                Composer composer = (Composer) arg1;
                Integer changed = (Integer) arg2;
                return ComposableSingletons$MainScreenKt.logoutIcon(composer, changed);
            }
            case 4: {
                Composer composer = (Composer) arg1;
                Integer changed = (Integer) arg2;
                return ComposableSingletons$MainScreenKt.apiKeyText(composer, changed);
            }
            // Saver kinds expect arg1 to be the SaverScope and arg2 the value being saved, of
            // exactly the type cast in that case; a mismatched kind and value fail with
            // ClassCastException.
            case 5: {
                SaverScope state = (SaverScope) arg1;
                LazyListState s = (LazyListState) arg2;
                return LazyListState.b(state, s);
            }
            case 6: {
                LazyListState.Companion companion = (LazyListState.Companion) null;
                SaverScope state = (SaverScope) arg1;
                LazyListState s = (LazyListState) arg2;
                return companion.c(state, s);
            }
            case 7: {
                LazyListState.Companion companion = (LazyListState.Companion) null;
                SaverScope state = (SaverScope) arg1;
                LazyListState s = (LazyListState) arg2;
                return companion.a(state, s);
            }
            case 8: {
                // Kind 8 takes a grid span scope and a boxed item index, not a SaverScope and a
                // state, as its neighbours do.
                LazyGridItemSpanScope provider = (LazyGridItemSpanScope) arg1;
                Integer index = (Integer) arg2;
                return LazyGridIntervalContent.j(provider, index);
            }
            case 9: {
                SaverScope state = (SaverScope) arg1;
                LazyGridState s = (LazyGridState) arg2;
                return LazyGridState.a(state, s);
            }
            case 10: {
                LazyGridState.Companion companion = (LazyGridState.Companion) null;
                SaverScope state = (SaverScope) arg1;
                LazyGridState s = (LazyGridState) arg2;
                return companion.b(state, s);
            }
            case 11: {
                LazyGridState.Companion companion = (LazyGridState.Companion) null;
                SaverScope state = (SaverScope) arg1;
                LazyGridState s = (LazyGridState) arg2;
                return companion.a(state, s);
            }
            case 12: {
                SaverScope state = (SaverScope) arg1;
                LazyStaggeredGridState s = (LazyStaggeredGridState) arg2;
                return LazyStaggeredGridState.a(state, s);
            }
            // Kinds 13 to 21 each pass the key and the style state straight to one StyleStateKt
            // function. The kind-to-function mapping does not follow the function letters, so
            // check the case before reusing a kind number.
            case 13: {
                return StyleStateKt.i((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 14: {
                return StyleStateKt.g((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 15: {
                return StyleStateKt.h((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 16: {
                return StyleStateKt.c((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 17: {
                return StyleStateKt.b((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 18: {
                return StyleStateKt.d((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 19: {
                return StyleStateKt.f((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 20: {
                return StyleStateKt.e((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 21: {
                return StyleStateKt.a((StyleStateKey) arg1, (StyleState) arg2);
            }
            case 22: {
                SaverScope state = (SaverScope) arg1;
                SelectionRegistrarImpl s = (SelectionRegistrarImpl) arg2;
                return SelectionRegistrarImpl.d(state, s);
            }
            case 23: {
                SaverScope state = (SaverScope) arg1;
                CarouselPagerState s = (CarouselPagerState) arg2;
                return CarouselPagerState.g(state, s);
            }
            case 24: {
                SaverScope state = (SaverScope) arg1;
                CarouselState s = (CarouselState) arg2;
                return CarouselState.c(state, s);
            }
            case 25: {
                SaverScope state = (SaverScope) arg1;
                PullToRefreshStateImpl s = (PullToRefreshStateImpl) arg2;
                return PullToRefreshStateImpl.a(state, s);
            }
            // Kinds 26 to 28 and the default use SaversKt functions for link styles, decoration,
            // geometric transform and indent, in that order.
            case 26: {
                SaverScope state = (SaverScope) arg1;
                TextLinkStyles s = (TextLinkStyles) arg2;
                return SaversKt.s(state, s);
            }
            case 27: {
                SaverScope state = (SaverScope) arg1;
                TextDecoration s = (TextDecoration) arg2;
                return SaversKt.p(state, s);
            }
            case 28: {
                SaverScope state = (SaverScope) arg1;
                TextGeometricTransform s = (TextGeometricTransform) arg2;
                return SaversKt.g(state, s);
            }
            // Reached for kind 29 and for any value outside 0 to 28. An unexpected kind therefore
            // attempts a TextIndent save, which fails with ClassCastException if arg2 is some
            // other type.
            default: {
                SaverScope state = (SaverScope) arg1;
                TextIndent s = (TextIndent) arg2;
                return SaversKt.e(state, s);
            }
        }
    }
}
