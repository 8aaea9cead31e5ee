// Stand-in for Forge's ModLoadingContext: registerConfig reads config/<file> with night-config,
// and first writes it with the defaults and comments when it is missing.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.File;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();

    public static ModLoadingContext get() {
        return CONTEXT;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        File file = new File("config", fileName);
        CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        if (file.exists()) {
            config.load();
        } else {
            file.getParentFile().mkdirs();
            spec.writeDefaults(config);
            config.save();
        }
        spec.setConfig(config);
    }
}
