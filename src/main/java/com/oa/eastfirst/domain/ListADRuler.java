package com.oa.eastfirst.domain;

import java.util.List;

/**
 * Rule for adverts inside the news lists, read from the server's JSON with Gson: whether they are
 * on, whether every qid shows them, and the step between two adverts per qid.
 */
public class ListADRuler {
	/**
	 * Gson fills these fields by name, so renaming one breaks the match with the server's JSON
	 * keys.
	 */
	private boolean status;
	private boolean show_all;
	/**
	 * Null when the JSON carries no qids.
	 */
	private List<QIDs> qids;

	public boolean isStatus() {
		return status;
	}

	public boolean isShow_all() {
		return show_all;
	}

	public List<QIDs> getQids() {
		return qids;
	}
}
