// Stand-in for Fabric API's ServerLivingEntityEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = new Event<>();
    /**
     * Takes any Entity here, unlike Fabric, which passes a LivingEntity.
     */
    public interface AfterDeath { void afterDeath(class_1297 entity, class_1282 damageSource); }
}
