/*
 * Picks a new spawn position on a circle of the given radius around the current spawn, avoiding
 * points that lie within that radius of any earlier spawn. getBlockedArcs turns each nearby past
 * spawn into a range of angles. findFreeIntervals sorts and merges those ranges and returns the
 * gaps in [0, 2π). findValidPoint draws an angle uniformly over the gaps and projects it to block
 * coordinates. If no gap remains, it uses any angle on the circle.
 */
package com.bravovan.softreset.spawnpoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;

public class AngularSpawnFinder {

   private static final Random RANDOM = new Random();

   /**
    * Loops instead of taking a modulus, so -π/2 becomes 3π/2; results always fall in [0, 2π).
    */
   private static double normalizeAngle(double angle) {
      while (angle < 0) angle += 2 * Math.PI;
      while (angle >= 2 * Math.PI) angle -= 2 * Math.PI;
      return angle;
   }

   private record Arc(double start, double end) {}

   // Expects arcs sorted by start
   private static List<Arc> mergeOverlappingArcs(List<Arc> blocked) {
      if (blocked.isEmpty()) return blocked;

      List<Arc> mergedBlocked = new ArrayList<>();
      Arc current = blocked.getFirst();

      for (int i = 1; i < blocked.size(); i++) {
         Arc next = blocked.get(i);
         // Touching arcs are joined too, so [0,1], [0.5,2] and [3,4] merge into [0,2] and [3,4].
         if (next.start <= current.end) {
            current = new Arc(current.start, Math.max(current.end, next.end));
         } else {
            mergedBlocked.add(current);
            current = next;
         }
      }
      mergedBlocked.add(current);

      return mergedBlocked;
   }

   private static List<Arc> findFreeIntervals(List<Arc> blocked) {
      if (blocked.isEmpty()) {
         return List.of(new Arc(0, 2 * Math.PI));
      }

      blocked.sort(Comparator.comparingDouble(Arc::start));
      List<Arc> mergedBlocked = mergeOverlappingArcs(blocked);

      List<Arc> free = new ArrayList<>();
      // Gaps are measured from angle 0, so a blocked arc starting at 0 leaves no gap before it,
      // and the last gap runs up to 2π.
      double lastEnd = 0;

      for (Arc b : mergedBlocked) {
         if (b.start > lastEnd) {
            free.add(new Arc(lastEnd, b.start));
         }
         lastEnd = b.end;
      }

      if (lastEnd < 2 * Math.PI) {
         free.add(new Arc(lastEnd, 2 * Math.PI));
      }

      return free;
   }

   // Angles on the circle around currentSpawn that lie within radius of an older spawn
   private static List<Arc> getBlockedArcs(BlockPos currentSpawn, List<BlockPos> history, double radius) {
      List<Arc> blockedArcs = new ArrayList<>();

      for (BlockPos oldSpawn : history) {
         double dx = oldSpawn.getX() - currentSpawn.getX();
         double dz = oldSpawn.getZ() - currentSpawn.getZ();
         double d = Math.sqrt(dx * dx + dz * dz);

         // A spawn 2·radius or more away cannot reach the circle, and one at the same spot has no
         // direction, so neither adds an arc.
         if (d >= 2 * radius || d == 0) continue;

         double centerAngle = Math.atan2(dz, dx);
         // Two circles of radius r whose centres are d apart meet at acos(d/2r) on each side of
         // the line joining them; for example, d = r gives π/3, which blocks a 2π/3 arc.
         double halfOverlap = Math.acos(d / (2 * radius));

         double start = centerAngle - halfOverlap;
         double end = centerAngle + halfOverlap;

         start = normalizeAngle(start);
         end = normalizeAngle(end);

         // Arc wraps around 0, split it in two
         if (start > end) {
            blockedArcs.add(new Arc(start, 2 * Math.PI));
            blockedArcs.add(new Arc(0, end));
         } else {
            blockedArcs.add(new Arc(start, end));
         }
      }
      return blockedArcs;
   }

   /**
    * The (int) casts truncate toward zero, so the block can sit up to one block off the exact
    * circle; Y is copied from the origin.
    */
   private static BlockPos projectPoint(BlockPos origin, double angle, double distance) {
      return new BlockPos(
              (int) (origin.getX() + (Math.cos(angle) * distance)),
              origin.getY(),
              (int) (origin.getZ() + (Math.sin(angle) * distance))
      );
   }

   public static BlockPos findValidPoint(BlockPos currentSpawn, List<BlockPos> history, double radius) {
      List<Arc> blockedArcs = getBlockedArcs(currentSpawn, history, radius);
      List<Arc> freeArcs = findFreeIntervals(blockedArcs);

      if (freeArcs.isEmpty()) {
         double randomAngle = RANDOM.nextDouble() * 2 * Math.PI;
         return projectPoint(currentSpawn, randomAngle, radius);
      }

      // Pick a uniformly random angle across all free arcs
      double totalFreeAvailable = freeArcs.stream().mapToDouble(arc -> arc.end - arc.start).sum();
      double targetWeight = RANDOM.nextDouble() * totalFreeAvailable;

      double currentWeightSum = 0;
      // With free lengths 1 and 2 and a target of 1.5, the first arc fails, 1 + 2 ≥ 1.5 passes,
      // and the angle lands 0.5 into the second arc.
      for (Arc arc : freeArcs) {
         double arcLength = arc.end - arc.start;
         if (currentWeightSum + arcLength >= targetWeight) {
            double chosenAngle = arc.start + (targetWeight - currentWeightSum);
            return projectPoint(currentSpawn, chosenAngle, radius);
         }
         currentWeightSum += arcLength;
      }

      // Reached only if floating-point rounding leaves the running sum short of targetWeight.
      return projectPoint(currentSpawn, RANDOM.nextDouble() * 2 * Math.PI, radius);
   }
}
