/*
 * Builds the JSON list bodies that the career tests register with TestServer as canned service
 * answers.
 */
package com.tortatix.esports.career;

/** What the career services answer, as the career tests feed them to TestServer. */
final class CareerAnswers {

    private CareerAnswers() {
    }

    /** A list result of n items, each the format with its 1-based number. */
    static String list(int n, String item) {
        StringBuilder out = new StringBuilder("{\"list\":[");
        for (int i = 1; i <= n; i++) {
            out.append(i > 1 ? "," : "").append(String.format(item, i));
        }
        // For n = 2 and item {"id":%1$d} the result is
        // {"list":[{"id":1},{"id":2}],"hasMore":true,"totalPage":3}.
        return out.append("],\"hasMore\":true,\"totalPage\":3}").toString();
    }
}
