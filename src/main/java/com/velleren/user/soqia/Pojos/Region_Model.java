package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the regions and blocks calls: success flag and the list.
 */
public class Region_Model {

    private int success;
    private ArrayList<Region_class> product;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Region_class> getProduct() {
        return product;
    }

    /**
     * A region (region_id, region_name) or a block of a region (block).
     */
    public class Region_class {

        /**
         * One class for two replies: a region fills region_id and region_name, a block only block.
         * The unused fields stay null.
         */
        private String region_id;
        private String region_name;
        private String block;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public String getBlock() {
            return block;
        }
    }
}
