// Stand-in for Minecraft's ServerWorld: extends the mod's mixin and calls its @Inject handlers, in place of Mixin.
package net.minecraft;

import de.pelveno.force_mob_challenge.mixin.ServerWorldMixin;
import java.lang.reflect.Method;
import java.util.*;
import java.util.function.Predicate;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class class_3218 extends ServerWorldMixin {
    private final List<class_1297> entities = new ArrayList<>();
    public List<class_1297> method_27909() { return entities; }
    public class_1266 method_8404(class_2338 pos) { return new class_1266(); }

    public boolean method_8649(class_1297 entity) {
        for (Method handler : ServerWorldMixin.class.getDeclaredMethods()) {
            if (!handler.isAnnotationPresent(Inject.class) || !List.of(handler.getAnnotation(Inject.class).method()).contains("method_8649")) continue;
            CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>();
            handler.setAccessible(true);
            try { handler.invoke(this, entity, cir); } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
            // Stops at the first handler that cancels and returns its value. Handler order follows
            // getDeclaredMethods, which Java leaves unspecified.
            if (cir.isCancelled()) return cir.getReturnValue();
        }
        return entities.stream().noneMatch(e -> e.uuid.equals(entity.uuid)) && entities.add(entity);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> type.isInstance(e) && box.contains(e)).map(type::cast).filter(filter).toList();
    }
}
