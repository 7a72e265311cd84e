// Stand-in for Fabric Loader, the agent of the stubs jar: it adds mods/*.jar to the class path, reads
// every fabric.mod.json, applies @Accessor mixins with ASM, and calls the `main` entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarFile;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final List<JsonObject> mods = new ArrayList<>();

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        INSTANCE.load(instrumentation);
    }

    public static void agentmain(String args, Instrumentation instrumentation) throws IOException {
        INSTANCE.load(instrumentation);
    }

    private void load(Instrumentation instrumentation) throws IOException {
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = read(url.openStream());
            mods.add(mod);
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                JsonObject mixins = read(loader.getResourceAsStream(config.getAsString()));
                String pkg = mixins.get("package").getAsString().replace('.', '/');
                for (JsonElement mixin : mixins.getAsJsonArray("mixins"))
                    applyAccessors(instrumentation, pkg + "/" + mixin.getAsString(), loader);
            }
        }
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    /** The fabric.mod.json of each mod, as read at start. */
    public List<JsonObject> getMods() {
        return mods;
    }

    public static JsonObject read(InputStream in) throws IOException {
        try (in) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Reads the mixin's @Mixin targets and @Accessor methods, and adds both to each target as it loads. */
    private static void applyAccessors(Instrumentation instrumentation, String mixin, ClassLoader loader) throws IOException {
        List<String> targets = new ArrayList<>();
        Map<String, String> accessors = new LinkedHashMap<>();
        try (InputStream in = loader.getResourceAsStream(mixin + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return !descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? null : value(value -> targets.add(((Type) value).getInternalName()));
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            // Every accessor becomes a getter here, and an @Accessor without a
                            // value is dropped; Mixin also makes setters and takes the field name
                            // from a get, set or is method name.
                            return !annotation.equals("Lorg/spongepowered/asm/mixin/gen/Accessor;") ? null : value(field -> accessors.put(name + descriptor, (String) field));
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (!targets.contains(className)) return null;
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        String[] all = Arrays.copyOf(interfaces, interfaces.length + 1);
                        all[interfaces.length] = mixin;
                        super.visit(version, access, name, signature, superName, all);
                    }

                    @Override
                    public void visitEnd() {
                        accessors.forEach((method, field) -> {
                            String descriptor = method.substring(method.indexOf('('));
                            Type type = Type.getReturnType(descriptor);
                            // Each getter is an instance method that reads from this; Mixin can
                            // also make static accessors for static fields.
                            MethodVisitor getter = super.visitMethod(Opcodes.ACC_PUBLIC, method.substring(0, method.indexOf('(')), descriptor, null, null);
                            getter.visitCode();
                            getter.visitVarInsn(Opcodes.ALOAD, 0);
                            getter.visitFieldInsn(Opcodes.GETFIELD, className, field, type.getDescriptor());
                            getter.visitInsn(type.getOpcode(Opcodes.IRETURN));
                            getter.visitMaxs(0, 0);
                            getter.visitEnd();
                        });
                        super.visitEnd();
                    }
                }, 0);
                return writer.toByteArray();
            }
        });
    }

    /** Passes each entry of an annotation's `value`, a single one or an array, to the consumer. */
    private static AnnotationVisitor value(Consumer<Object> consumer) {
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String name, Object value) {
                // Only value is read, so classes named through @Mixin's targets string array are
                // never transformed here.
                if (name == null || name.equals("value")) consumer.accept(value);
            }

            @Override
            public AnnotationVisitor visitArray(String name) {
                return name.equals("value") ? this : null;
            }
        };
    }

    @Override
    public Path getConfigDir() {
        return Path.of("config");
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Each entry must be a plain class name with a no-argument constructor; Fabric
                    // Loader also accepts objects with an adapter and a value.
                    entrypoints.add(type.cast(Class.forName(name.getAsString(), true, ClassLoader.getSystemClassLoader())
                            .getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
