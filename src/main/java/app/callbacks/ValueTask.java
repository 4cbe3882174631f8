/*
 * Wraps one of two value-producing calls as a Callable: kind 0 returns bo.app.e_2.c applied to
 * target, and any other kind returns Appboy.A applied to target.
 */
package app.callbacks;

import com.appboy.Appboy;

import java.util.concurrent.Callable;

public final class ValueTask implements Callable {

    public final int kind;
    public final Object target;

    public ValueTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return bo.app.e_2.c((bo.app.e_2) this.target);
            default:
                return Appboy.A((Appboy) this.target);
        }
    }
}
