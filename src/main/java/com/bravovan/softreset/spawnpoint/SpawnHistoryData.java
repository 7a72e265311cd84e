/*
 * Keeps a list of past spawn positions and an optional pending next position in the overworld's
 * saved data. Reading tries the record form, which has a history list and an optional next field.
 * If that fails, it reads a bare position list and leaves next null. Both mutators call setDirty
 * so that the level storage writes the change out.
 */
package com.bravovan.softreset.spawnpoint;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class SpawnHistoryData extends SavedData {

   private static final Codec<SpawnHistoryData> NEW_CODEC = RecordCodecBuilder.create(instance -> instance.group(
           BlockPos.CODEC.listOf().fieldOf("history").forGetter(SpawnHistoryData::getHistory),
           BlockPos.CODEC.optionalFieldOf("next").forGetter(data -> Optional.ofNullable(data.getNext()))
   ).apply(instance, (history, next) -> new SpawnHistoryData(history, next.orElse(null))));

   // Older saves stored only a plain list of positions
   private static final Codec<SpawnHistoryData> OLD_CODEC = BlockPos.CODEC.listOf()
           .xmap(
                   history -> new SpawnHistoryData(history, null),
                   SpawnHistoryData::getHistory
           );

   private static final Codec<SpawnHistoryData> CODEC = Codec.withAlternative(NEW_CODEC, OLD_CODEC);
   private static final SavedDataType<SpawnHistoryData> TYPE = new SavedDataType<>(
           Identifier.fromNamespaceAndPath("softreset", "world_spawn_history"),
           SpawnHistoryData::new,
           CODEC,
           DataFixTypes.SAVED_DATA_COMMAND_STORAGE
   );

   private List<BlockPos> history = new ArrayList<>();
   private BlockPos next = null;

   /**
    * Copies the list into an ArrayList so that addToHistory can append to it, whatever list the
    * codec supplies.
    */
   public SpawnHistoryData(List<BlockPos> history, BlockPos next) {
      this.history = new ArrayList<>(history);
      this.next = next;
   }

   public SpawnHistoryData() {
   }

   /**
    * Returns the live list, and changing it directly does not call setDirty.
    */
   public List<BlockPos> getHistory() {
      return history;
   }

   public BlockPos getNext() {
      return next;
   }

   public void addToHistory(BlockPos spawnPos) {
      this.history.add(spawnPos);
      setDirty();
   }

   public void setNext(BlockPos pos) {
      this.next = pos;
      setDirty();
   }

   public static SpawnHistoryData getSpawnHistoryData(MinecraftServer server) {
      ServerLevel level = server.getLevel(ServerLevel.OVERWORLD);
      // Without an overworld, this returns a fresh instance that no level's data storage holds.
      if (level == null)
         return new SpawnHistoryData();

      // Loads the stored data on first use, or builds it with the no-argument constructor, and
      // keeps it in the level's storage.
      return level.getDataStorage().computeIfAbsent(TYPE);
   }
}
