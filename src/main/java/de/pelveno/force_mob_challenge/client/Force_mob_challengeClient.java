/*
 * Client entrypoint with an empty initializer; all challenge logic runs on the server side.
 */
package de.pelveno.force_mob_challenge.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Force_mob_challengeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
