/*
 * Holds an on-screen rectangle (x, y, width, height) together with a position mode, a base
 * resolution that starts at 1920, a self-define flag and an image size. InsertCharInfo.create
 * fills the rectangle, sets the resolution mode and sets the flag only when the type is
 * self-defined.
 */
package com.dalmedor.protocol.serversdk.data;

public class Position {

	private static final String TAG = "Position";

	/**
	 * 非法模式
	 */
	public static final int POS_MODE_ILLEGAL = 0;

	/**
	 * 标准分辨率
	 */
	public static final int POS_MODE_STANDARD = 1;

	/**
	 * 其他分辨率
	 */
	public static final int POS_MODE_RESOLUTION = 2;

	/**
	 * 0,非法模式;1,标准分辨率;2,其他分辨率
	 */
	private int positionMode = POS_MODE_STANDARD;

	/**
	 * 基准分辨率，默认值为1920
	 */
	private int basePosition = 1920;

	/**
	 * 高度
	 */
	private int height;

	/**
	 * 位置X坐标
	 */
	private int positionX;

	/**
	 * 位置Y坐标
	 */
	private int positionY;

	/**
	 * 宽度
	 */
	private int width;

	/**
	 * 是否启用自定义
	 */
	private boolean isSelfDefine = false;

	/**
	 * Set only by the two-argument constructor or the setters; the no-argument constructor leaves
	 * both image sizes at 0.
	 */
	private int imageWidth;

	private int imageHeight;

	public Position() {

	}

	public Position(int imageWidth, int imageHeight) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getHeight() {
		return height;
	}

	public int getPositionX() {
		return positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * The rectangle setters return this for chaining, while the mode, base, flag and image setters
	 * return nothing.
	 */
	public Position setHeight(int height) {
		this.height = height;
		return this;
	}

	public Position setPositionX(int positionX) {
		this.positionX = positionX;
		return this;
	}

	public Position setPositionY(int positionY) {
		this.positionY = positionY;
		return this;
	}

	public Position setWidth(int width) {
		this.width = width;
		return this;
	}

	public int getPositionMode() {
		return positionMode;
	}

	public void setPositionMode(int positionMode) {
		this.positionMode = positionMode;
	}

	public int getBasePosition() {
		return basePosition;
	}

	public void setBasePosition(int basePosition) {
		this.basePosition = basePosition;
	}

	public boolean isSelfDefine() {
		return isSelfDefine;
	}

	public void setSelfDefine(boolean isSelfDefine) {
		this.isSelfDefine = isSelfDefine;
	}
}
