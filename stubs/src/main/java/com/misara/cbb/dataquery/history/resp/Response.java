/*
 * Stand-in for the MISARA CBB history-data answer: reply of GET /rest/misara/svc-history/v1/datas/olap.
 */
package com.misara.cbb.dataquery.history.resp;

/**
 * History data (the project only names the type; nothing reads one).
 */
public class Response {
}
