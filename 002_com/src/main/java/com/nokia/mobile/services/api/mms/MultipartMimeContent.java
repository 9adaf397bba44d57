package com.nokia.mobile.services.api.mms;

import java.io.Serializable;

/**
 * Represents the content of a multipart message. This class is implemented 
 * by means of an array of MimePart(s).
 */
public class MultipartMimeContent implements Serializable {
	/** The parts included in this multipart payload.*/
	private MimePart[] m_MimeParts;
    private String     m_PresentationId;
    
	/** Gets a MimePart associated with this object. 
	 * @param index The index of the part to get
	 * @return the selected body part. Returns null if there is no valid part associated
	 * with this message.
	 */
	public MimePart getBodyPart(int index) {
		// The array is null until the first addPart. Out-of-range indexes give null instead of
		// throwing.
		if (m_MimeParts == null || index < 0 || index >= m_MimeParts.length)
			return null;
		
		return m_MimeParts[index];
	}
	
	/** 
	 * Gets a part that has a content-id or content-location equal to the one specified. When
	 * the part if not found null is returned here.
	 * @param cid the id to search for.
	 * @return the corresponding MimePart if the cid was found, null otherwise.
	 */
	public MimePart getBodyPart(String cid) {
		MimePart part = null;
		
		// Parts are searched in insertion order and the first hit wins. Each part is tested on
		// Content-ID before Content-Location.
		if (m_MimeParts != null && cid != null)
			for (int i = 0; i < m_MimeParts.length && part == null; i++)
				if (cid.equals(m_MimeParts[i].getContentID()))
					part = m_MimeParts[i];
				else if (cid.equals(m_MimeParts[i].getContentLocation()))
					part = m_MimeParts[i];
		
		return part;
	}

	 /**
	  * Adds a part on the end of the list.
	  * @param part the MimePart part to add.
	  */
	 public void addPart(MimePart part) {
	 	// The array is reallocated one slot larger on every call, so its length always equals the
	 	// part count.
	 	if (m_MimeParts == null) {
	 		m_MimeParts = new MimePart[1];
	 		m_MimeParts[0] = part;
		 } else {
	 		MimePart[] tmp = new MimePart[m_MimeParts.length + 1];
	 		System.arraycopy(m_MimeParts, 0, tmp, 0, m_MimeParts.length);
	 		tmp[m_MimeParts.length] = part;
	 		m_MimeParts = tmp;
		 }
	 }
	 
  	/** 
  	 * Number of parts for this message.
  	 * @return the number of parts held in the containing message.
  	 */
  	public int getSize() {
		// 0 before the first part is added.
		if (m_MimeParts == null)
			return 0;
		else
			return m_MimeParts.length;
  	}

    /**
     * Null until setPresentationId is called.
     */
    public String getPresentationId() {
        return m_PresentationId;
    }
    
    /**
     * Defines the "pid" parameter that was used to associate the main
     * presentation part to this multipart payload.
     * Should be assigned from one of the Content-Location of a MimePart.
     * @param pid the presentation part id.
     */
    public void setPresentationId(String pid) {
        // The id is not checked against the parts' Content-Location values.
        m_PresentationId = pid ;
    }
}
