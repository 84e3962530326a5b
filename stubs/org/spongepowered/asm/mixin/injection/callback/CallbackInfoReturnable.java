// Stand-in for Mixin's CallbackInfoReturnable.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private R value;
    private boolean cancelled;
    /**
     * Cancels without checking whether the injection is cancellable, unlike Mixin, which throws in
     * that case.
     */
    public void setReturnValue(R value) { this.value = value; cancelled = true; }
    public R getReturnValue() { return value; }
    public boolean isCancelled() { return cancelled; }
}
