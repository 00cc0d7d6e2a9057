// Stand-in for Umeng push's ITagManager (not served compatibly by any registry): holds the
// Result type handed to tag callbacks.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + "}";
        }
    }
}
