/*
 * Lets an indicator track a ViewFlow's switches and scroll offsets.
 */
package com.rendador.haoyunwang.bannerview;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);
}
