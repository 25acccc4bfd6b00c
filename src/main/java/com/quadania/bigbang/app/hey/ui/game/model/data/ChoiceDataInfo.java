/*
 * Parcelable list of options for a choice setting, each option an int value with a text label, so
 * the options can travel between Android components. The options are written as a typed list and
 * read back with ChoiceOption.CREATOR. Each option writes its value and then its label, and reads
 * them back in the same order.
 */
package com.quadania.bigbang.app.hey.ui.game.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a choice setting.
 */
public class ChoiceDataInfo implements Parcelable {
    /**
     * Starts empty, so the Parcel constructor can read into it and a null list from the other
     * constructor is never stored.
     */
    private List<ChoiceOption> options = new ArrayList<>();

    public ChoiceDataInfo(List<ChoiceOption> options) {
        if (options != null) {
            this.options = options;
        }
    }

    protected ChoiceDataInfo(Parcel in) {
        // The field initializer has already run, so readTypedList fills the empty list created
        // above.
        in.readTypedList(options, ChoiceOption.CREATOR);
    }

    public static final Creator<ChoiceDataInfo> CREATOR = new Creator<ChoiceDataInfo>() {
        @Override
        public ChoiceDataInfo createFromParcel(Parcel in) {
            return new ChoiceDataInfo(in);
        }

        @Override
        public ChoiceDataInfo[] newArray(int size) {
            return new ChoiceDataInfo[size];
        }
    };

    public List<ChoiceOption> getOptions() {
        return options;
    }

    /**
     * The option with this value, or null.
     */
    public ChoiceOption getOption(int value) {
        // Returns the first option whose value matches; any duplicates after it are never reached.
        for (ChoiceOption option : options) {
            if (option.getValue() == value) {
                return option;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(options);
    }

    public static class ChoiceOption implements Parcelable {
        private int value;
        private String label;

        public ChoiceOption(int value, String label) {
            this.value = value;
            this.label = label;
        }

        protected ChoiceOption(Parcel in) {
            value = in.readInt();
            label = in.readString();
        }

        public static final Creator<ChoiceOption> CREATOR = new Creator<ChoiceOption>() {
            @Override
            public ChoiceOption createFromParcel(Parcel in) {
                return new ChoiceOption(in);
            }

            @Override
            public ChoiceOption[] newArray(int size) {
                return new ChoiceOption[size];
            }
        };

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        /**
         * getId and getText return the same fields as getValue and getLabel.
         */
        public int getId() {
            return value;
        }

        public String getText() {
            return label;
        }

        /**
         * The picker shows each option by this text.
         */
        @Override
        public String toString() {
            return label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor, value before label, or reading
            // back would misalign.
            dest.writeInt(value);
            dest.writeString(label);
        }
    }
}
