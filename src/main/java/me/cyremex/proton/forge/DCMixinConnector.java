/*
 * Registers the mixins.proton.json mixin configuration with the Mixin framework when the connector
 * is invoked.
 */
package me.cyremex.proton.forge;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

public class DCMixinConnector implements IMixinConnector {

    @Override
    public void connect() {
        Mixins.addConfiguration("mixins.proton.json");
    }
}
