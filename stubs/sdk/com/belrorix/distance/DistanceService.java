/*
 * Stand-in for an online distance-matrix service (the app asks such a service for the road
 * distance and travel time between two points; no such service can be reached here). It answers
 * the same question offline: the great-circle (haversine) distance between the two points and the
 * time to cover it at an assumed average speed, with display texts in the service's style
 * ("3.2 km", "7 mins").
 */
package com.belrorix.distance;

import java.util.Locale;

public final class DistanceService {

    /** Mean Earth radius in metres. */
    private static final double EARTH_RADIUS_METERS = 6371008.8;
    /** Assumed average delivery speed in town, in km/h. */
    public static final double AVERAGE_SPEED_KMH = 30.0;

    private DistanceService() {
    }

    /** One origin-destination answer: distance in metres, duration in seconds, and their texts. */
    public static final class Element {
        private final long distanceMeters;
        private final long durationSeconds;

        Element(long distanceMeters, long durationSeconds) {
            this.distanceMeters = distanceMeters;
            this.durationSeconds = durationSeconds;
        }

        public long getDistanceMeters() {
            return distanceMeters;
        }

        /** "850 m" below one kilometre, otherwise kilometres with one decimal, e.g. "3.2 km". */
        public String getDistanceText() {
            if (distanceMeters < 1000) {
                return distanceMeters + " m";
            }
            return String.format(Locale.US, "%.1f km", distanceMeters / 1000.0);
        }

        /** Whole minutes, at least one: "1 min", "15 mins", "1 hour 5 mins". */
        public String getDurationText() {
            long minutes = Math.max(1, Math.round(durationSeconds / 60.0));
            long hours = minutes / 60;
            long rest = minutes % 60;
            StringBuilder text = new StringBuilder();
            if (hours > 0) {
                text.append(hours).append(hours == 1 ? " hour" : " hours");
                if (rest == 0) {
                    return text.toString();
                }
                text.append(' ');
            }
            text.append(rest).append(rest == 1 ? " min" : " mins");
            return text.toString();
        }
    }

    /**
     * Distance and travel time from the origin to the destination, both in decimal degrees.
     */
    public static Element getDistance(double originLat, double originLng, double destLat, double destLng) {
        double phi1 = Math.toRadians(originLat);
        double phi2 = Math.toRadians(destLat);
        double dPhi = Math.toRadians(destLat - originLat);
        double dLambda = Math.toRadians(destLng - originLng);

        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        long meters = Math.round(EARTH_RADIUS_METERS * c);

        double metersPerSecond = AVERAGE_SPEED_KMH * 1000.0 / 3600.0;
        long seconds = Math.round(meters / metersPerSecond);
        return new Element(meters, seconds);
    }
}
