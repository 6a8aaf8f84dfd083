/*
 * Carries an ids list; the no-argument constructor leaves it null, and the other stores the given
 * list reference.
 */
package cn.com.garrivik.app.model.api.bean.common;

import java.util.ArrayList;

public class DeleteIdsInput {

	public ArrayList<Integer> ids;

	public DeleteIdsInput() {
		super();
	}

	public DeleteIdsInput(ArrayList<Integer> ids) {
		super();
		this.ids = ids;
	}

}
