/*
 * Holds one library entry: its id, display name, file location, an optional Hindi name, the
 * optional local path of a downloaded copy, plus a type id and a bhagwan name. The constructors
 * set only the name, file and Hindi name, and the longer one also sets the id; the other fields
 * are filled through setters. HtmlListAdapter reads the names, the file and the downloaded path to
 * build rows and to choose how a tap opens the entry.
 */
package com.selrelia.category.htmlData;

public class Library {
	private String LibraryId;
	private String LibraryName;
	private String LibraryFile;
	/**
	 * When set, HtmlListAdapter opens this local file as a PDF for jeevanParichay instead of the
	 * remote file.
	 */
	private String downloadedFilePath;
	private String typeId;
	private String bhagwanName;
	private String LibraryNameHindi;
	
	public Library(){
		
	}
	public Library(String LibraryName, String LibraryFile,String LibraryNameHindi){
		this.LibraryName = LibraryName;
		this.LibraryFile = LibraryFile;
		this.LibraryNameHindi = LibraryNameHindi;
	}
	
	/**
	 * The argument order is name, file, id, then Hindi name, which differs from the field order
	 * above.
	 */
	public Library(String LibraryName, String LibraryFile, String LibraryId,String LibraryNameHindi){
		this.LibraryName = LibraryName;
		this.LibraryFile = LibraryFile;
		this.LibraryNameHindi = LibraryNameHindi;
		this.LibraryId = LibraryId;
	}
	public void setLibraryId(String LibraryId){
		this.LibraryId = LibraryId;
	}
	
	public void setLibraryName(String LibraryName){
		this.LibraryName = LibraryName;
	}
	
	public void setLibraryFile(String LibraryFile){
		this.LibraryFile = LibraryFile;
	}
	
	public String getLibraryId(){
		return this.LibraryId;
	}
	
	public String getLibraryName(){
		return this.LibraryName;
	}

	public String getLibraryFile(){
		return this.LibraryFile;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getBhagwanName() {
		return bhagwanName;
	}
	public void setBhagwanName(String bhagwanName) {
		this.bhagwanName = bhagwanName;
	}
	public String getDownloadedFilePath() {
		return downloadedFilePath;
	}
	public void setDownloadedFilePath(String downloadedFilePath) {
		this.downloadedFilePath = downloadedFilePath;
	}
	public String getLibraryNameHindi() {
		return LibraryNameHindi;
	}
	public void setLibraryNameHindi(String libraryNameHindi) {
		LibraryNameHindi = libraryNameHindi;
	}
}
