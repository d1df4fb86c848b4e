package com.tortevel.resource;

import com.tortevel.core.HtmlValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Resource is a base class of Java database objects for the application resource to extend.
 */
public abstract class Resource {
	/** To define declined id */
	public static final int NONE = -1;
	
	private int id = NONE;
	private boolean isActive = false;
	
	/**
	 * Set member id
	 */
	public void setId(int id){
		this.id = id;
	}
	
	/**
	 * Get member id
	 */
	public int getId(){
		return this.id;
	}

	/**
	 * Set member isActive
	 */
	public void setActive(boolean isActive){
		this.isActive = isActive;
	}
	
	/**
	 * Get member isActive 
	 */
	public boolean isActive(){
		return this.isActive;
	}
	
	/**
	 * Return a set from the ID list.
	 *
	 * @param  ids a list of data object ID
	 * @param  setIndex index of the set
	 * @param  setSize number of IDs contained in a set
	 * @return a int[] containing the set of ID
	 */
	public static int[] filterIdListBySet(int[] ids,int setIndex,int setSize){
		int[] filteredIds;
		if (ids == null || ids.length == 0){
			return new int[0];
		}
		
		if (setSize <= 0) {
			return new int[0];
		}

		boolean isOutOfBoundary = false;		
		filteredIds = new int[setSize];

		// filter the list of id
		for(int i=0;i<filteredIds.length;i++){
			try{
				// Slots past the end of ids are caught one by one and marked NONE. For example,
				// with 7 ids, setIndex 2 and setSize 3, slot 0 gets ids[6] and slots 1 and 2 go
				// out of range, so the result is just {ids[6]}.
				filteredIds[i] = ids[setIndex*setSize+i];
			}catch(Exception exception){
				isOutOfBoundary = true;
				filteredIds[i] = Resource.NONE;
			}
		}
		
		// An input id that already equals NONE is dropped too, but only when some slot fell out of
		// range.
		if (isOutOfBoundary){
			filteredIds = formalizeIdList(filteredIds);
		}
		
		// return the set of ID
		return filteredIds;		
	}
	
	/**
	 * Return a set from the ID list
	 * @param ids a list of data object ID
	 * @param from from index of the set
	 * @param to end index of the set
	 * @return a int[] containing the set of ID
	 */
	public static int[] filterIdList(int[] ids,int from,int to){
		int[] filteredIds;
	
		if (ids == null || ids.length == 0){
			return new int[0];
		}

		boolean isOutOfBoundary = false;
		
		// from is inclusive and to is exclusive, so from 2 and to 5 gives ids[2], ids[3] and
		// ids[4]. If to is less than from, NegativeArraySizeException is thrown here.
		filteredIds = new int[to-from];

		// filter the list of id
		for(int i=0;i<filteredIds.length;i++){
			try{
				filteredIds[i] = ids[from+i];
			}catch(Exception exception){
				isOutOfBoundary = true;
				filteredIds[i] = Resource.NONE;
			}
		}

		if (isOutOfBoundary){
			filteredIds = formalizeIdList(filteredIds);
		}

		// return the set of ID
		return filteredIds;		
	}
	
	/**
	 * Return a set of IDs which is contained in both lists.
	 * @param ids the target list of data object ID
	 * @param ids1 the filtering list of data object ID
	 * @return a int[] containing the set of ID
	 */	
	public static int[] filterIdIn(int[] ids, int[] ids1){
		ArrayList idList;
		if ((ids == null) || (ids1 == null)) {
			return new int[0];		
		}else if(Arrays.equals(ids, ids1)){
			// Equal arrays give back the same ids array, not a copy.
			return ids;
		}
		
		idList = new ArrayList();
		// The result follows the order of ids1 and keeps duplicates from ids1.
		for(int i=0;i<ids1.length;i++){
			for(int j=0;j<ids.length;j++){
				if (ids1[i] == ids[j]){
					idList.add(Integer.valueOf(ids1[i]));
					break;
				}
			}
		}

		ids1 = new int[idList.size()];
		for(int i=0;i<ids1.length;i++){
			ids1[i] = ((Integer)idList.get(i)).intValue();
		}
		
		return ids1;
		
	}
	
	/**
	 * Return a set of IDs which is contained in the list of ids but not the list of ids1.
	 * @param ids the target list of data object ID
	 * @param ids1 the filtering list of data object ID
	 * @return a int[] containing the set of ID
	 */	
	public static int[] filterIdOut(int[] ids, int[] ids1){
		ArrayList idList;
		boolean isPresent = false;

		if (ids == null) {
			return new int[0];		
		}else if ((ids1 == null)){
			// A null filter list gives back ids itself.
			return ids;		
		}else if(Arrays.equals(ids, ids1)){
			return ids;
		}
		
		idList = new ArrayList();
		// The order of ids is kept, and duplicate ids that are not filtered out survive.
		for(int i=0;i<ids.length;i++){
			isPresent = false;
			for(int j=0;j<ids1.length;j++){
				if (ids[i] == ids1[j]){
					isPresent = true;
					break;
				}
			}
			if (!isPresent){
				idList.add(Integer.valueOf(ids[i]));
			}
		}

		ids = new int[idList.size()];
		for(int i=0;i<ids.length;i++){
			ids[i] = ((Integer)idList.get(i)).intValue();
		}
		
		return ids;
	}
	
	/**
	 * Removes every NONE entry and keeps the order, so {4, -1, 7} becomes {4, 7}. The same array
	 * is returned when there is no NONE entry.
	 */
	public static int[] formalizeIdList(int[] ids){
		int offBoundCount = 0;
		
		if (ids == null || ids.length == 0){
			return new int[0];
		}

		// count the declined ids
		for (int i=0;i<ids.length;i++){
			if (ids[i] == Resource.NONE) {
				offBoundCount++;
			}
		}
		
		if (offBoundCount > 0) {
			int[] formalizedIds = new int[ids.length-offBoundCount];
			int count = 0;
			for (int i=0;i<formalizedIds.length;i++){
				while(ids[count] == Resource.NONE) count++;
				formalizedIds[i] = ids[count];
				count++;
			}			
			return formalizedIds;
		}
		
		return ids;
	}
	
	protected static boolean isInsideList(int id, int[] ids){
		if (ids == null) return false;
		
		for(int j=0;j<ids.length;j++){
			if (ids[j] == id){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a table indexed by id: slot n holds n if n was in the list, otherwise NONE. For
	 * example, {3, 1} gives {-1, 1, -1, 3}. A negative id throws at the assignment below.
	 */
	public static int[] generateResourceIdList(int[] ids){
		if (ids == null || ids.length == 0) return new int[0];
		
		int maxId = -1;
		for(int i=0;i<ids.length;i++){
			if (maxId < ids[i]) maxId = ids[i];
		}
		
		int[] resourcePoolIds = new int[maxId+1];
		for(int i=0;i<resourcePoolIds.length;i++){
			resourcePoolIds[i] = Resource.NONE;
		}
		
		for(int i=0;i<ids.length;i++){
			resourcePoolIds[ids[i]] = ids[i];
		}
		
		return resourcePoolIds;
	}
	
	// Resource pool operation
	protected abstract int[] getResourcePoolList();
	protected abstract void terminate();
	protected abstract void resetData();
	
	// Resource Validation
	protected HashMap dataValidationMap = null;
	
	public static final int VALIDATION_ATTRIBUTE = 1;
	public static final int VALIDATION_NEWLINE = 2;
	public static final int VALIDATION_TAG = 3;
	public static final int VALIDATION_URLATTRIBUTE = 4;
	
	protected static Integer generateValidationKey(String data,int validationType){
		// The key combines the string hash with the type, so one string gets a different key for
		// each type. Strings with the same hash still share a key. A null data throws
		// NullPointerException.
		return Integer.valueOf(31*data.hashCode()+validationType);
	}
	
	protected static String validateData(String data,int validationType){
		switch(validationType){
			case Resource.VALIDATION_ATTRIBUTE:
				return HtmlValidator.validateAttribute(data);
			case Resource.VALIDATION_NEWLINE:
				return HtmlValidator.validateNewline(data);
			case Resource.VALIDATION_TAG:
				return HtmlValidator.validateTag(data);
			case Resource.VALIDATION_URLATTRIBUTE:
				return HtmlValidator.validateURLAttribute(data);
			default:
				// Unknown validation types return data unchanged.
				return data;
		}
	}
	
	protected void setValidateData(Integer key,String data){
		if(dataValidationMap == null) dataValidationMap = new HashMap();
		dataValidationMap.put(key,data);
	}
	
	protected String getValidateData(Integer key){
		if(dataValidationMap == null) dataValidationMap = new HashMap();
		return (String)dataValidationMap.get(key);
	}
	
	protected boolean containsValidationKey(Integer key){
		if(dataValidationMap == null) dataValidationMap = new HashMap();
		
		if(dataValidationMap.containsKey(key)){
			return true;
		}
		return false;		
	}
	
	/**
	 * The cache is dropped before resetData() so the subclass starts from an empty validation map.
	 */
	public void resetValidateData(){
		dataValidationMap = null;
		this.resetData();
	}
	
}
