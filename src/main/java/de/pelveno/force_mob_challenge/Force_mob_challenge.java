/*
 * Wires the challenge into the server: the /Mobchallenge command with start, stop, reset and skip,
 * adding joining players to the boss bar, counting deaths that have an attacker, and loading saved
 * state when the server starts. All handlers act on the shared ChallengeManager singleton.
 */
package de.pelveno.force_mob_challenge;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class Force_mob_challenge implements ModInitializer {

	@Override
	public void onInitialize() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(class_2170.method_9247("Mobchallenge")
				.then(class_2170.method_9247("start")
						.executes(context -> {
							ChallengeManager.INSTANCE.startChallenge(context.getSource().method_44023(), context.getSource().method_9211());
							context.getSource().method_9226(() -> class_2561.method_43470("§aMobchallenge gestartet!"), true);
							// Players online at start are added here; players who join later are
							// added by the JOIN handler.
							context.getSource().method_9211().method_3760().method_14571().forEach(player -> ChallengeManager.INSTANCE.addPlayer(player));
							return 1;
						}))
				.then(class_2170.method_9247("stop")
						.executes(context -> {
							ChallengeManager.INSTANCE.stopChallenge();
							context.getSource().method_9226(() -> class_2561.method_43470("§cMobchallenge gestoppt!"), true);
							return 1;
						}))
				.then(class_2170.method_9247("reset")
						.executes(context -> {
							// Returns 0 as a failure result and draws nothing while the challenge
							// is inactive.
							if (!ChallengeManager.INSTANCE.isActive()) {
								context.getSource().method_9226(() -> class_2561.method_43470("§eDie Challenge ist nicht aktiv. Starte sie erst mit /Mobchallenge start"), false);
								return 0;
							}
							// Reset and skip run the same call and differ only in their message;
							// both set the count back to 0 for a new target.
							ChallengeManager.INSTANCE.pickNewTarget();
							context.getSource().method_9226(() -> class_2561.method_43470("§bAufgabe wurde zurückgesetzt und neu generiert!"), true);
							return 1;
						}))
				.then(class_2170.method_9247("skip")
						.executes(context -> {
							if (!ChallengeManager.INSTANCE.isActive()) {
								context.getSource().method_9226(() -> class_2561.method_43470("§eDie Challenge ist nicht aktiv. Starte sie erst mit /Mobchallenge start"), false);
								return 0;
							}
							ChallengeManager.INSTANCE.pickNewTarget();
							context.getSource().method_9226(() -> class_2561.method_43470("§6Aufgabe wurde übersprungen!"), true);
							return 1;
						}))));

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			if (ChallengeManager.INSTANCE.isActive()) {
				// Only while active; players joining while it is stopped are not added.
				ChallengeManager.INSTANCE.addPlayer(handler.field_14140);
			}
		});

		ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
			// Nur Tode mit einem Angreifer zählen; onMobKill prüft, ob es der Ziel-Mob war.
			if (damageSource.method_5529() != null) {
				ChallengeManager.INSTANCE.onMobKill(entity.method_5864());
			}
		});

		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			// Also provides the server reference that target drawing needs before any start
			// command.
			ChallengeManager.INSTANCE.loadState(server);
		});
	}
}
