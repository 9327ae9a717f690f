/*
 * Stand-in for the MISARA CBB history-data OLAP request: the "request" parameter of
 * GET /rest/misara/svc-history/v1/datas/olap.
 */
package com.misara.cbb.dataquery.history.req;

/**
 * OLAP query of history data (the project only names the type; nothing builds one).
 */
public class RequestWithOlap {
}
