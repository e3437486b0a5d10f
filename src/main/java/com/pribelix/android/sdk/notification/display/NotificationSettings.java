/*
 * Holds three notification settings as enums, each defaulting to UNKNOWN, and is built only
 * through the nested builder because the constructor is private and there are no setters. The
 * enums convert between string labels and values: fromLabel maps a label to a constant and
 * toString returns the label, so toJson writes the same labels fromLabel accepts. equals and
 * hashCode cover all three fields, letting two settings objects be compared for change.
 */
package com.pribelix.android.sdk.notification.display;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettings {
    private Importance     importance;
    private SettingState   notifications;
    private SettingState   sound;

    public Importance getImportance() {
        return importance;
    }

    public SettingState getNotifications() {
        return notifications;
    }

    public SettingState getSound() {
        return sound;
    }

    public enum SettingState {
        ENABLED("enabled"),
        DISABLED("disabled"),
        UNKNOWN("unknown");

        private String label;

        SettingState(String label) {
            this.label = label;
        }

        /**
         * Matching is exact and case-sensitive: "Enabled" and null both give UNKNOWN.
         */
        public static SettingState fromLabel(String label) {
            if (label == null) {
                return UNKNOWN;
            }

            switch (label) {
            case "enabled":
                return ENABLED;
            case "disabled":
                return DISABLED;
            default:
                return UNKNOWN;
            }
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public enum Importance {
        /**
         * fromLevel maps any level outside 0-5, including this one, to UNKNOWN.
         */
        UNKNOWN("unknown", -1000),
        NONE("none", 0),
        MIN("minimum", 1),
        LOW("low", 2),
        DEFAULT("default", 3),
        HIGH("high", 4),
        MAX("max", 5);

        private String label;
        private int level;

        Importance(String label, int level) {
            this.label = label;
            this.level = level;
        }

        /**
         * The label for MIN is "minimum", so "min" maps to UNKNOWN.
         */
        public static Importance fromLabel(String label) {
            if (label == null) {
                return UNKNOWN;
            }

            switch (label) {
            case "none":
                return NONE;
            case "minimum":
                return MIN;
            case "low":
                return LOW;
            case "default":
                return DEFAULT;
            case "high":
                return HIGH;
            case "max":
                return MAX;
            default:
                return UNKNOWN;
            }
        }

        /**
         * fromLevel(3) gives DEFAULT; fromLevel(7) or fromLevel(-1) gives UNKNOWN.
         */
        public static Importance fromLevel(int level) {
            switch (level) {
            case 0:
                return NONE;
            case 1:
                return MIN;
            case 2:
                return LOW;
            case 3:
                return DEFAULT;
            case 4:
                return HIGH;
            case 5:
                return MAX;
            default:
                return UNKNOWN;
            }
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject map = new JSONObject();
        // A default-built object gives
        // {"notifications":"unknown","sound":"unknown","importance":"unknown"}; a null set through
        // the builder makes this line throw.
        map.put("notifications", notifications.toString());
        map.put("sound", sound.toString());
        map.put("importance", importance.toString());

        return map;
    }

    @Override
    public boolean equals(Object other) {

        if (other == null) return false;
        // Exact class match, not instanceof, so a subclass instance is never equal to this type.
        if (other.getClass() != NotificationSettings.class) return false;

        NotificationSettings otherStatus = (NotificationSettings) other;
        if (otherStatus == this) return true;

        // Enum constants are singletons, so == compares them correctly.
        return getNotifications() == otherStatus.getNotifications() &&
            getSound() == otherStatus.getSound() &&
            getImportance() == otherStatus.getImportance();
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects hash alike.
        return Objects.hash(notifications, sound, importance);
    }

    /**
     * Copies the builder's fields, so changing the builder afterward does not affect objects
     * already built.
     */
    private NotificationSettings(NotificationSettingsBuilder builder) {
        notifications = builder.notifications;
        sound = builder.sound;
        importance = builder.importance;
    }

    public static class NotificationSettingsBuilder {
        private Importance     importance;
        private SettingState   notifications;
        private SettingState   sound;

        public NotificationSettingsBuilder() {
            // Defaults mean any field left unset is UNKNOWN rather than null.
            notifications = SettingState.UNKNOWN;
            sound = SettingState.UNKNOWN;
            importance = Importance.UNKNOWN;
        }

        public NotificationSettings build() {
            return new NotificationSettings(this);
        }

        /**
         * Each setter returns the builder for chaining and accepts null without a check.
         */
        public NotificationSettingsBuilder setImportance(Importance importance) {
            this.importance = importance;
            return this;
        }

        public NotificationSettingsBuilder setNotifications(SettingState notifications) {
            this.notifications = notifications;
            return this;
        }

        public NotificationSettingsBuilder setSound(SettingState sound) {
            this.sound = sound;
            return this;
        }
    }
}
