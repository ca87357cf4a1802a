/* Stand-in for the Google Places SDK (com.google.android.libraries.places.api.model.Place), which is not served here. */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A place. Only the fields asked for when the place was fetched are filled; the others are null.
 * Serializable so that it can travel in a result Intent.
 */
public final class Place implements Serializable {
    /**
     * The SDK's Place is Parcelable, not Serializable.
     */
    private static final long serialVersionUID = 1L;

    /** The fields a caller can ask to have filled. */
    public enum Field {
        ID,
        NAME,
        ADDRESS,
        LAT_LNG,
        PLUS_CODE,
        ADDRESS_COMPONENTS
    }

    private final String id;
    private final String name;
    private final String address;
    private final Double latitude;
    private final Double longitude;

    private Place(Builder b) {
        id = b.id;
        name = b.name;
        address = b.address;
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The whole address as one line. */
    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latitude == null ? null : new LatLng(latitude, longitude);
    }

    /** Always null: the stand-in computes no plus code. */
    public PlusCode getPlusCode() {
        // The SDK fills this when PLUS_CODE was asked for, but here it stays null.
        return null;
    }

    /** Always null: the stand-in computes no address components. */
    public AddressComponents getAddressComponents() {
        return null;
    }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng="
                + getLatLng() + "}";
    }

    /**
     * Sets the filled fields of a new place.
     */
    public static final class Builder {
        private String id;
        private String name;
        private String address;
        private Double latitude;
        private Double longitude;

        private Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latitude = latLng == null ? null : latLng.latitude;
            this.longitude = latLng == null ? null : latLng.longitude;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
