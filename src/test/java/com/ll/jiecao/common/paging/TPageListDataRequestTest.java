/*
 * Unit tests of the paging request, with no network. The loader passed in records each page number
 * asked and keeps that request's response callback in pending, and answer feeds that callback a
 * result with a given row count and allrow total, built through Gson. The tests check that paging
 * stops once allrow rows are in, that a failed page is asked again without losing rows, and that a
 * reload and a page still in flight cannot leave rows and page number out of step.
 */
package com.ll.jiecao.common.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.to8to.api.network.TDataResult;
import com.to8to.api.network.TFormResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TPageListDataRequestTest {

    private final List<Integer> asked = new ArrayList<>();
    private TFormResponse<List<String>> pending;

    /**
     * The outer response does nothing; only the loader's per-request callback drives the request.
     */
    private final TPageListDataRequest<String> request = new TPageListDataRequest<>(
            (page, isInit, response) -> {
                asked.add(page);
                pending = response;
            }, new TFormResponse<List<String>>() {
        @Override
        public void onResponse(TDataResult<List<String>> result) {
        }

        @Override
        public void onCacheResponse(TDataResult<List<String>> result) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    });

    private void answer(int rows, int allrow) {
        List<String> page = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            page.add("row");
        }
        pending.onResponse(new Gson().<TDataResult<List<String>>>fromJson("{\"allrow\":" + allrow + ",\"data\":" + new Gson().toJson(page) + "}",
                new TypeToken<TDataResult<List<String>>>() {}.getType()));
    }

    @Test
    public void pagingEndsOnceAllrowRowsAreIn() {
        request.init();
        answer(10, 25);
        assertTrue(request.next());
        assertFalse("no second request while one is loading", request.next());
        answer(10, 25);
        assertTrue(request.next());
        // 10 + 10 + 5 = 25 rows meet allrow, so next refuses a fourth page.
        answer(5, 25);
        assertFalse(request.next());
        assertEquals(List.of(1, 2, 3), asked);
        assertEquals(25, request.getData().size());

        request.init();
        answer(10, 25);
        assertEquals("a reload replaces the rows", 10, request.getData().size());
    }

    @Test
    public void aFailedPageIsAskedAgainAndTheRowsStay() {
        request.init();
        answer(10, 25);
        request.next();
        pending.onErrorResponse(new VolleyError("down"));
        assertEquals(10, request.getData().size());
        assertTrue(request.next());
        assertEquals(List.of(1, 2, 2), asked);
    }

    @Test
    public void aRefreshThatFailsOrOvertakesAPageLeavesRowsAndPagesInStep() {
        request.init();
        answer(10, 25);
        request.next();
        answer(10, 25);
        // A failed reload keeps the 20 rows, and the next call asks for page 1 again, whose answer
        // then replaces them.
        request.init();
        pending.onErrorResponse(new VolleyError("down"));
        assertEquals(20, request.getData().size());
        request.next();
        answer(10, 25);
        assertEquals("page 1 asked again replaces the rows", 10, request.getData().size());

        // Page 2 is asked, a reload overtakes it, and the late page-2 answer arrives after the
        // reload's page 1. It is dropped, so 10 rows stay and next asks for page 2 again.
        request.next();
        TFormResponse<List<String>> page2 = pending;
        request.init();
        answer(10, 25);
        pending = page2;
        answer(10, 25);
        assertEquals("page 2 asked before the refresh is dropped", 10, request.getData().size());
        assertTrue(request.next());
        assertEquals(List.of(1, 2, 1, 1, 2, 1, 2), asked);
    }
}
