package garbevan.prominent.api.waypoints;

import garbevan.prominent.api.questing.QuestProgress;

import java.util.List;
import java.util.Set;

import net.minecraft.class_243;

public final class WaypointAPI {

    private WaypointAPI() {
    }

    public static Set<Integer> getCompleted(QuestProgress progress, String waypointKey) {
        return progress.getCompletedWaypoints(waypointKey);
    }

    public static int findClosestUncompleted(QuestProgress progress,
                                             String waypointKey,
                                             List<class_243> waypoints,
                                             class_243 position) {
        Set<Integer> completed = getCompleted(progress, waypointKey);
        double closestDistance = Double.MAX_VALUE;
        int closestIndex = -1;

        for (int i = 0; i < waypoints.size(); i++) {
            if (completed.contains(i)) {
                continue;
            }

            double distance = position.method_1022(waypoints.get(i));
            if (distance < closestDistance) {
                closestDistance = distance;
                closestIndex = i;
            }
        }

        return closestIndex;
    }

    public static boolean markCompleted(QuestProgress progress, String waypointKey, int index) {
        return progress.markWaypointCompleted(waypointKey, index);
    }

    public static void startCompletionTimerIfAbsent(QuestProgress progress,
                                                    String timerKey,
                                                    int ticks) {
        progress.startTimerIfAbsent(timerKey, ticks);
    }

    public static boolean isCompletionTimerRunning(QuestProgress progress, String timerKey) {
        return progress.hasTimer(timerKey);
    }

    public static boolean tickCompletionTimer(QuestProgress progress, String timerKey) {
        return progress.tickTimer(timerKey);
    }

    public static void clear(QuestProgress progress, String waypointKey) {
        progress.clearWaypoints(waypointKey);
    }

    public static void clear(QuestProgress progress, String waypointKey, String timerKey) {
        progress.clearWaypoints(waypointKey);
        progress.clearTimer(timerKey);
    }
}
