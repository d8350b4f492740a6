/*
 * Groups five package-private long values under the given names and has no methods.
 */
package com.dorrivik.yunhetong.bean.auth;

public class Legality {
	long Edited;
	long ID_Photo;
	long Photocopy;
	long Temporary_ID_Photo;
	long Screen;
}
