package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of the branches call: branches, each with its sub-branches.
 */
public class Branch_Model {

    private int success;
    private ArrayList<Branch> branches;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Branch> getBranches() {
        return branches;
    }

    /**
     * A branch or sub-branch; a sub-branch carries its parent in branch_id.
     */
    public class Branch {

        private String id;
        private String branch_id;
        private String name;
        /**
         * This type is recursive: sub-branches are Branch objects too. Code walking the tree
         * should handle a null list and any depth.
         */
        private ArrayList<Branch> sub_branches;

        public String getId() {
            return id;
        }

        public String getBranch_id() {
            return branch_id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Branch> getSub_branches() {
            return sub_branches;
        }
    }
}
