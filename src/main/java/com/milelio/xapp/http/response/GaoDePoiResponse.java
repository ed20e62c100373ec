package com.milelio.xapp.http.response;

import java.util.List;

/**
 * Reply of the map service's POI search around a point (plain JSON, no envelope).
 * status "1" is success; count is the number of matches of all pages.
 */
public class GaoDePoiResponse {
    private String status;
    private String info;
    /**
     * status, count and distance are text. Integer.parseInt throws on null or non-digits, so check
     * before parsing. A count of "45" at 20 per page gives 3 pages.
     */
    private String count;
    /**
     * pois stays null when never filled.
     */
    private List<Poi> pois;

    public GaoDePoiResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public List<Poi> getPois() {
        return pois;
    }

    /**
     * One place: location is "lng,lat", distance in metres from the searched point.
     */
    public static class Poi {
        private String id;
        private String name;
        private String type;
        private String address;
        /**
         * Longitude comes first: "116.40,39.90" splits into longitude 116.40 and latitude 39.90.
         */
        private String location;
        private String distance;

        public Poi() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getDistance() {
            return distance;
        }

    }
}
