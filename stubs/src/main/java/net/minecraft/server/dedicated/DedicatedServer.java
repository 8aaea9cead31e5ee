// Stand-in for the dedicated server, doing Forge's part too: it builds the @Mod class, posts common
// setup on the mod bus, registers the @Mod.EventBusSubscriber classes on the Forge bus, runs the
// handlers of the mixins in mixins.proton.json at the head of their target, posts server started,
// then takes console lines (see the README) until "stop" or the end of input.
package net.minecraft.server.dedicated;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dv8tion.jda.api.JDA;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.FMLHandshakeHandler;
import net.minecraftforge.fml.network.FMLHandshakeMessages;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.util.Annotations;

public class DedicatedServer extends MinecraftServer {
    /** The mixin handlers to run at the head of each "target class#method". */
    private final Map<String, List<Method>> heads = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("log4j2.level", "INFO");
        DedicatedServer server = new DedicatedServer();
        server.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.equals("stop")) {
            try {
                server.command(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    /**
     * Unlike Forge, which applies mixins as classes load, this records mixin handlers only after
     * the mod classes are built and common setup is posted.
     */
    public void start() throws Exception {
        ServerLifecycleHooks.currentServer = this;
        List<Class<?>> classes = modClasses();
        for (Class<?> mod : classes) {
            if (mod.isAnnotationPresent(Mod.class)) {
                mod.getConstructor().newInstance();
            }
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        for (Class<?> subscriber : classes) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.DEDICATED_SERVER)) {
                (annotation.bus() == Mod.EventBusSubscriber.Bus.FORGE ? MinecraftForge.EVENT_BUS : FMLJavaModLoadingContext.get().getModEventBus()).register(subscriber);
            }
        }
        loadMixins();
        MinecraftForge.EVENT_BUS.post(new FMLServerStartedEvent());
    }

    /** Every class in the folder that holds META-INF/mods.toml. */
    private static List<Class<?>> modClasses() throws Exception {
        Path root = Paths.get(DedicatedServer.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList())) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, DedicatedServer.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Keeps the HEAD injections of the mixins; their @Mixin target is read from the bytecode, as Mixin does. */
    private void loadMixins() throws Exception {
        JsonObject config = new Gson().fromJson(new InputStreamReader(DedicatedServer.class.getResourceAsStream("/mixins.proton.json")), JsonObject.class);
        for (JsonElement mixinName : config.getAsJsonArray("mixins")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + mixinName.getAsString());
            ClassNode node = new ClassNode();
            try (InputStream bytecode = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
                new ClassReader(bytecode).accept(node, 0);
            }
            List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value");
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only HEAD injections are kept; injections at any other point are skipped, though
                // Mixin would apply them.
                if (inject != null && inject.at()[0].value().equals("HEAD")) {
                    handler.setAccessible(true);
                    for (Type target : targets) {
                        for (String method : inject.method()) {
                            heads.computeIfAbsent(target.getClassName() + "#" + method, key -> new ArrayList<>()).add(handler);
                        }
                    }
                }
            }
        }
    }

    private void head(Class<?> target, String method, Object... args) throws Exception {
        for (Method handler : heads.getOrDefault(target.getName() + "#" + method, Collections.emptyList())) {
            Object[] withCallback = Arrays.copyOf(args, args.length + 1);
            // The CallbackInfo is built not cancellable, and the target runs afterwards
            // regardless, so a handler cannot stop it as a cancellable Mixin injection could.
            withCallback[args.length] = new CallbackInfo(method, false);
            // Each call builds a fresh instance of the mixin class and invokes the handler on it,
            // so the handler sees only the arguments and not the target object, unlike Mixin,
            // which merges the handler into the target.
            handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(), withCallback);
        }
    }

    private ServerPlayerEntity player(String name) {
        return func_184103_al().func_181057_v().stream().filter(player -> player.func_200200_C_().getString().equals(name)).findFirst().orElse(null);
    }

    /**
     * Unlike Minecraft's console, which sends each line to the command dispatcher, a line here is
     * split into at most three words and posts the matching event; for example "chat Alex hi
     * there" gives chat, Alex and "hi there".
     */
    public void command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "join":
                FMLHandshakeMessages.C2SModListReply reply = new FMLHandshakeMessages.C2SModListReply(rest.isEmpty() ? Collections.emptyList() : Arrays.asList(rest.split(" ")));
                Supplier<NetworkEvent.Context> context = NetworkEvent.Context::new;
                head(FMLHandshakeHandler.class, "handleClientModListOnServer", reply, context);
                new FMLHandshakeHandler().handleClientModListOnServer(reply, context);
                ServerPlayerEntity joined = new ServerPlayerEntity(words[1]);
                func_184103_al().func_181057_v().add(joined);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
                break;
            case "leave":
                ServerPlayerEntity left = player(words[1]);
                func_184103_al().func_181057_v().remove(left);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(left));
                break;
            case "chat":
                ServerChatEvent chat = new ServerChatEvent(player(words[1]), rest);
                MinecraftForge.EVENT_BUS.post(chat);
                if (!chat.isCanceled()) {
                    for (ServerPlayerEntity player : func_184103_al().func_181057_v()) {
                        player.func_145747_a(new StringTextComponent("<" + words[1] + "> " + rest), UUID.randomUUID());
                    }
                }
                break;
            case "advancement":
                String[] display = rest.split(" \\| ", 2);
                DisplayInfo info = rest.isEmpty() ? null : new DisplayInfo(new StringTextComponent(display[0]), new StringTextComponent(display.length > 1 ? display[1] : ""));
                MinecraftForge.EVENT_BUS.post(new AdvancementEvent(player(words[1]), new Advancement(info)));
                break;
            case "die":
                LivingEntity dead = player(words[1]);
                MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(dead != null ? dead : new LivingEntity(words[1], UUID.randomUUID()), new DamageSource(rest)));
                break;
            case "ticktime":
                averageTickTime = Float.parseFloat(words[1]);
                break;
            case "discord":
                String[] channelAndText = rest.split(" ", 2);
                JDA.online.receiveMessage(words[1], channelAndText[0], channelAndText[1]);
                break;
            case "dm":
                JDA.online.receiveDirectMessage(words[1], rest);
                break;
            case "slash":
                JDA.online.receiveSlashCommand(words[1], rest);
                break;
            default:
                System.out.println("Unknown console command: " + line);
        }
    }

    /**
     * Posts only the stopped event, while Forge posts FMLServerStoppingEvent first.
     */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppedEvent());
    }
}
