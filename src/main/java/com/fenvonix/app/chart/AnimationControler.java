/*
 * Paces a step-by-step chart reveal. Every fifth draw call advances the visible line and point
 * counts by one each. The counts are capped at the totals set by initContoller.
 */
package com.fenvonix.app.chart;

public class AnimationControler {
	private int progressIndex=0;
	public static final int DRAWTIMES=5;
	private int lineCount,pointCount,pointIndex,lineIndex;
	public AnimationControler(){
		progressIndex=0;
	}
	public void initContoller(int pointCount,int lineCount){
		this.pointCount=pointCount;
		this.lineCount=lineCount;
	}
	public int getLineIndex() {
		return lineIndex;
	}
	public int getPointIndex() {
		return pointIndex;
	}
	public void addCountOnDraw(){
		// Calls with progressIndex 0, 5, 10 and so on advance the counts. For example, 3 points
		// are all visible after 11 calls.
		if(progressIndex%DRAWTIMES==0){
			if(lineIndex<lineCount){
				lineIndex++;
			}
			if(pointIndex<pointCount){
				pointIndex++;
			}
		}
		
		progressIndex++;
	}
}
