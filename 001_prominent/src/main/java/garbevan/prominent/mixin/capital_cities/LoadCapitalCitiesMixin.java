/*
 * Before MinecraftServer.method_3786 runs, copies each dimension folder from
 * config/prominent/dimensions into dimensions/prominent under the world path. Non-directories,
 * vaaz_volcano and names ending in _build are skipped. Each selected folder is deleted at the
 * target and then copied whole, so world edits inside a synced folder are replaced each time this
 * hook runs. World folders with no config counterpart are left alone. Any I/O failure is logged
 * and startup continues, which can leave a folder deleted or only partly copied.
 */
package garbevan.prominent.mixin.capital_cities;

import garbevan.prominent.ProminentLoader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3949;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class LoadCapitalCitiesMixin {
    @Inject(method = "method_3786(Lnet/minecraft/class_3949;)V", at = @At("HEAD"))
    private void beforeCreateWorlds(class_3949 listener, CallbackInfo ci) {
        MinecraftServer server = (MinecraftServer) (Object) this;

        Path configDims = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("prominent")
            .resolve("dimensions");

        Path worldRoot = server.method_27050(class_5218.field_24188);
        Path worldDims = worldRoot.resolve("dimensions").resolve("prominent");

        try {
            List<Path> sourceDimensions = getSyncableDimensionFolders(configDims);
            // The target parent is created only when there is something to copy, so a missing or
            // empty config directory leaves the world untouched.
            if (!sourceDimensions.isEmpty()) {
				Files.createDirectories(worldDims);
                for (Path sourceDimension : sourceDimensions) {
                    Path targetDimension = worldDims.resolve(sourceDimension.getFileName().toString());
                    // Deleting first removes files that no longer exist in the config copy.
                    // Copying over the old tree would leave them behind.
                    deleteRecursive(targetDimension);
                    copyRecursive(sourceDimension, targetDimension);
                }
            }
        } catch (IOException | UncheckedIOException e) {
            ProminentLoader.LOGGER.error("Failed to override prominent dimensions", e);
        }
    }

    /**
     * Deletion is depth-first: children go before their directory, because a non-empty directory
     * cannot be deleted. A path that does not exist is a no-op.
     */
    private void deleteRecursive(Path path) throws IOException {
        if (Files.isDirectory(path)) {
            try (DirectoryStream<Path> entries = Files.newDirectoryStream(path)) {
                for (Path entry : entries) {
                    deleteRecursive(entry);
                }
            }
        }

        Files.deleteIfExists(path);
    }

    private List<Path> getSyncableDimensionFolders(Path configDims) throws IOException {
        if (!Files.isDirectory(configDims)) {
            return List.of();
        }

        try (Stream<Path> entries = Files.list(configDims)) {
            return entries
                .filter(Files::isDirectory)
                .filter(path -> path.getFileName() != null)
                .filter(path -> !shouldIgnoreDimensionFolder(path.getFileName().toString()))
                .toList();
        }
    }

    private void copyRecursive(Path source, Path target) throws IOException {
        // Files.walk yields each directory before its contents, so destination folders exist
        // before files are copied into them. The source root relativizes to an empty path, which
        // maps onto the target itself.
        try (Stream<Path> walk = Files.walk(source)) {
            walk.forEach(src -> {
                try {
                    Path rel = source.relativize(src);
                    Path dest = target.resolve(rel);
                    if (Files.isDirectory(src)) {
                        Files.createDirectories(dest);
                    } else {
                        Files.copy(src, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            });
        }
    }

    /**
     * The vaaz_volcano check is an exact name match, while _build is a suffix match, and both
     * ignore case. For example, "Town_BUILD" is skipped.
     */
    private boolean shouldIgnoreDimensionFolder(String folderName) {
        return "vaaz_volcano".equalsIgnoreCase(folderName)
            || folderName.toLowerCase(Locale.ROOT).endsWith("_build");
    }
}
