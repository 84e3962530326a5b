/*
 * While the challenge is active, intercepts the hooked world method at its start and swaps each
 * incoming mob of another type for a new entity of the challenge's target type, placed at the same
 * position and rotation and tagged "transformed". A thread-local flag lets the nested call made
 * for the replacement pass through untouched. Tagged mobs, four listed types and mobs already of
 * the target type go ahead unchanged.
 */
package de.pelveno.force_mob_challenge.mixin;

import de.pelveno.force_mob_challenge.ChallengeManager;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public abstract class ServerWorldMixin {

    /**
     * Per-thread guard that makes the nested method_8649 call for the replacement return at once
     * instead of replacing again.
     */
    private static final ThreadLocal<Boolean> IS_RANDOMIZING = ThreadLocal.withInitial(() -> false);

    @Inject(method = "method_8649", at = @At("HEAD"), cancellable = true)
    private void onSpawnEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (!ChallengeManager.INSTANCE.isActive() || IS_RANDOMIZING.get() || ChallengeManager.isReplacing) return;
        if (!(entity instanceof class_1308 mob)) return;

        // The tag stops a replacement from being replaced again.
        if (mob.method_5752().contains("transformed")) return;

        if (mob.method_5864() == class_1299.field_21973 ||
            mob.method_5864() == class_1299.field_22281 ||
            mob.method_5864() == class_1299.field_6050 ||
            mob.method_5864() == class_1299.field_25751) return;

        class_1299<?> targetType = ChallengeManager.INSTANCE.getTargetMob();
        if (targetType == null || mob.method_5864() == targetType) return;
        
        class_3218 world = (class_3218)(Object)this;

        // The nearby check runs only when the two types' method_5891 values differ; six or more
        // tagged mobs in the method_1014(32.0) area around the mob make the call return false.
        if (mob.method_5864().method_5891() != targetType.method_5891()) {
            List<? extends class_1308> nearbyTransformed = world.method_8390(class_1308.class, mob.method_5829().method_1014(32.0),
                nearbyMob -> nearbyMob.method_5752().contains("transformed"));
            if (nearbyTransformed.size() > 5) {
                cir.setReturnValue(false); // Too many transformed mobs nearby: cancel spawn
                return;
            }
        }

        try {
            IS_RANDOMIZING.set(true);

            // If this yields null or a non-mob, no return value is set, so the original mob is
            // neither discarded nor replaced.
            class_1297 newEntity = targetType.method_5883(world, class_3730.field_16471);
            if (newEntity instanceof class_1308 newMob) {
                newMob.method_5808(mob.method_23317(), mob.method_23318(), mob.method_23321(), mob.method_36454(), mob.method_36455());
                newMob.method_5780("transformed");
                
                mob.method_31472(); // Remove old mob
                
                boolean success = world.method_8649(newMob);
                cir.setReturnValue(success);
            }
            
        } catch (Exception e) {
            // On failure the original spawn goes ahead unchanged
        } finally {
            // Reset in finally so an exception cannot leave the guard set, which would stop all
            // later replacements on this thread.
            IS_RANDOMIZING.set(false);
        }
    }
}
