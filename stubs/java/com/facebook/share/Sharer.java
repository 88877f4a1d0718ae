/* Stand-in for the Facebook SDK's share API (not the real library): what a finished share gives
 * back. */
package com.facebook.share;

public interface Sharer {

    class Result {
        private final String mPostId;

        public Result(String postId) {
            mPostId = postId;
        }

        /**
         * The id of the new post when the sharing app returned one, else null.
         */
        public String getPostId() {
            return mPostId;
        }
    }
}
