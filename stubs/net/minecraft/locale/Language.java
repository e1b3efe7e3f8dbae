// Stand-in for Minecraft's net.minecraft.locale.Language (not the real class): plain host for the mod.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

/** English strings from every assets/NAMESPACE/lang/en_us.json on the class path. */
public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        // Only en_us.json files are read here, merged over all namespaces so a later namespace can
        // replace an earlier key, and there is no switching of language as in the game.
        if (instance == null) instance = load();
        return instance;
    }

    private static Language load() {
        Language language = new Language();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        namespaces.forEach(dir -> language.read(dir.getFileName().toString()));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    ((JarURLConnection) root.openConnection()).getJarFile().stream()
                            .map(entry -> entry.getName().split("/"))
                            .filter(parts -> parts.length == 4 && parts[0].equals("assets") && parts[3].equals("en_us.json"))
                            .forEach(parts -> language.read(parts[1]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }

    private void read(String namespace) {
        var in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            json.entrySet().forEach(entry -> strings.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean has(String key) { return strings.containsKey(key); }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }

    /** Fills %s (in order) and %N$s (by position) with the arguments; %% is a percent sign. */
    public String format(String key, Object[] args) {
        String pattern = getOrDefault(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { out.append('%'); i++; continue; }
            int index;
            int end = i + 1;
            if (d == 's') { index = next++; end = i + 2; }
            else if (Character.isDigit(d) && pattern.indexOf("$s", i) > i) {
                end = pattern.indexOf("$s", i);
                index = Integer.parseInt(pattern.substring(i + 1, end)) - 1;
                end += 2;
            } else { out.append(c); continue; }
            // A missing argument becomes empty text here, whereas the game's translatable text
            // falls back to showing the whole untranslated pattern.
            Object arg = index < args.length ? args[index] : "";
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            i = end - 1;
        }
        return out.toString();
    }
}
