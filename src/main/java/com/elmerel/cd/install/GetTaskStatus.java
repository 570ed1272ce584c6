/*
 * Tracks the copying of a list of folders into a root folder by counting the files on disk. The
 * constructor stores the folder names, rewriting two nested ones with the platform separator. It
 * also reads each folder's expected file count from ProgressBarInstall.folder_subNumber. go()
 * resets the indexes and hands the creation of ActualTask to SwingWorker. The ActualTask
 * constructor polls the folders and updates the volatile progress fields, which the getters
 * return. Polling ends when done() finds the index past the last folder and every folder marked
 * complete.
 */
package com.elmerel.cd.install;

import java.io.File;

public class GetTaskStatus {
    private int lengthOfTask;
    /**
     * The reported total for the folder being polled. It stays 5 until the first workNow call
     * replaces it with that folder's expected count.
     */
    private volatile int reportLengthOfCurrentTask = 5;
    private volatile int currentTask = 0;
    private volatile int currentSub = 0;
    private volatile String statMessage = "Starting...";
    private String bcdFolder = "";
    private String theCurrentFolder ="";
    private String [] folders;
    private boolean[] subTaskDone;
    private volatile int reportTask = 0;
    private int[] lengthOfCurrentTask;
    private volatile boolean currentSubDone = false;
    private int[] lengthOfDataTask = new int[4];

    File bcdRoot;

    GetTaskStatus(String folderName, Object[] foldersName) {
      bcdRoot = new File(folderName);
      bcdFolder = folderName;
      lengthOfTask = foldersName.length;
      folders = new String[lengthOfTask];
      subTaskDone = new boolean[lengthOfTask];
      
      // Expected file counts, one per folder, in the same order as folders and subTaskDone.
      lengthOfCurrentTask = new int[lengthOfTask];
      for (int i=0;i<lengthOfTask;i++){
      	subTaskDone[i]=false;
      	folders[i] = foldersName[i].toString();
      	// The two nested folders arrive with backslashes and are rewritten with the platform
      	// separator. The lookup below uses the name as it came, the form the count is stored under.
      	if (folders[i].equalsIgnoreCase("hostroot\\contextroot\\timelineData")) {
      		String separator=System.getProperty("file.separator").toString();
      		System.out.println(separator);
      		folders[i] = "hostroot" + separator + "contextroot" + separator + "timelineData";
      	}
      	if (folders[i].equalsIgnoreCase("hostroot\\contextroot\\multimedia")) {
      		String separator=System.getProperty("file.separator").toString();
      		System.out.println(separator);
      		folders[i] = "hostroot" + separator + "contextroot" + separator + "multimedia";
      	}
      	// The map value is parsed from its text, so it must be a whole number or the constructor
      	// throws.
      	lengthOfCurrentTask[i] = new Integer(ProgressBarInstall.folder_subNumber.get(foldersName[i]).toString());
      }

    }
    
    

    /**
     * Starts the background task that watches the copy progress.
     */
    void go() {
    	currentTask = 0;
    	currentSub =0;
        // The ActualTask constructor runs the whole polling loop, so construct returns only once
        // every folder is done.
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                return new ActualTask();
            }
        };
        worker.start();
    }
	    /**
	     * Number of folders to be copied.
	     */
	    int getLengthOfTask() {
    	return lengthOfTask;
    }
    
    int getLengthOfCurrentTask(){
    	return reportLengthOfCurrentTask;
    }
    
    int getCurrentSub(){
    	return currentSub;
    }

    int getCurrentTask(){
    	return currentTask;
    }
    
    /**
     * Number of folders found complete by the last subAllDone() call.
     */
    int getDoneTask(){
    	return reportTask;
    }

    /**
     * Moves the task index past the last folder.
     */
    void stop() {
    	// Setting the index to lengthOfTask meets only the first condition of done(). subAllDone()
    	// must still find every folder marked.
    	currentTask = lengthOfTask;
    }

    /**
     * Returns whether all folders have been checked and copied.
     */
    boolean done() {
        if (currentTask >= lengthOfTask && subAllDone())
            return true;
        else
            return false;
    }
    
    boolean subCurrentDone() {
        return currentSubDone;
    }
    
   /**
    * Resets reportTask, counts the marked folders into it, and returns true only if all are
    * marked. With no folders it returns true and reportTask is 0.
    */
   boolean subAllDone() {
        boolean b = true;
        reportTask =0;
        for (int i =lengthOfTask -1;i>=0;i--){
        	if(!subTaskDone[i]) {
        		b = false;
        	}
        	else{
        		reportTask++;
        	};
        }
        return b;
    }


    /* 
     * Returns the current status message.
     */    
    String getMessage() {
        return statMessage;
    }
    
    int getNumOfCopiedTask(){
    	// Counts the entries directly inside the root, not the files below them.
    	int v = bcdRoot.list().length;
    	return v;
    }

    	/**
    	 * Counts regular files recursively, and directories add nothing themselves. A folder with
    	 * a.txt and a subfolder holding two files gives 3.
    	 */
    	int countFiles(File in) {
    		int count = 0;
    		
			if(in.isFile()) {
				count++ ;
			} else {
				File[] subFolderCopy = in.listFiles();
				for (int i = 0; i < subFolderCopy.length; i++) {
					count += countFiles(subFolderCopy[i]);
				}
			}
    		
    		return count;
    	}
    	
    	int getNumOfCopied(String in){
        	int v =0;
        	
        	File folderCopy = new File (bcdFolder,in);
        	
        	// The polling conditions call isFolderCreated first through &&, so this only runs for
        	// a folder that exists.
        	v = countFiles(folderCopy);
        	
        	return v;
        }
        
    	boolean isFolderCreated(String fName) {
    		boolean b = false;
    		// Top-level names must match exactly, while the two nested names are checked with
    		// File.exists inside the loop. With an empty root the loop never runs, so even those
    		// names give false.
    		String [] foldersCreated = bcdRoot.list();
    		for (int i = 0;i<foldersCreated.length;i++){
    			if (foldersCreated[i].equals(fName)){
    				b = true;
    			};
    			// nested folders are checked directly below the root
	   			if(fName.equalsIgnoreCase("hostroot/contextroot/timelineData") || fName.equalsIgnoreCase("hostroot\\contextroot\\timelineData")){
    				File multiDir = new File (bcdRoot,fName);
    				b = multiDir.exists();
    				System.out.println(fName + " : " + b);
    			}
    			if(fName.equalsIgnoreCase("hostroot/contextroot/multimedia") || fName.equalsIgnoreCase("hostroot\\contextroot\\multimedia")){
	   				File multiDir = new File (bcdRoot,fName);
    				b = multiDir.exists();
    				System.out.println(fName + " : " + b);
    			}
    		}
    		return b;
   		
    	}
        
    /**
     * Polls the copy progress of each folder until all are done.
     */
    class ActualTask {
    	
        /**
         * Updates the progress values of the current folder after a short pause.
         */
         
         void workNow(String theCurrentFolder, int currentTask) {
   
                // The 500 ms sleep sets the polling rate. currentSubDone goes false, so readers
                // see the folder as in progress until the pass marks it.
                try {
		   		 	reportLengthOfCurrentTask = lengthOfCurrentTask[currentTask];
                		currentSubDone = false;
                		Thread.sleep(500);
                		currentSub = getNumOfCopied(theCurrentFolder);
                		statMessage ="Copying " + theCurrentFolder;
                	} catch (InterruptedException e) {
                    		
                	}
  		}
	
        /**
         * Each pass starts again at the first folder and repeats until done(). A folder other than
         * "data" is polled again and again while it exists, holds fewer files than expected and is
         * unmarked. "data" gets at most one poll per pass. A folder is marked once it exists and
         * its count reaches the expected number, for example 10 of 10.
         */
        ActualTask() {
        	
         	while (!done()) {
         		currentTask = 0;
		    	while (currentTask < lengthOfTask) { 
			    	theCurrentFolder = folders[currentTask];
			    	if(!theCurrentFolder.equals("data")) {
			    		
					while (isFolderCreated(theCurrentFolder)&& getNumOfCopied(theCurrentFolder)< lengthOfCurrentTask[currentTask]&& !subTaskDone[currentTask]){
	  					workNow(theCurrentFolder, currentTask);
					}
				}
			    	else {
			    		if (isFolderCreated(theCurrentFolder)&& getNumOfCopied(theCurrentFolder)< lengthOfCurrentTask[currentTask]&& !subTaskDone[currentTask]) {
						workNow(theCurrentFolder, currentTask);
					 }
			    	}
			    	
		
				
				if (isFolderCreated(theCurrentFolder)&& getNumOfCopied(theCurrentFolder)>= lengthOfCurrentTask[currentTask]){
					subTaskDone[currentTask] =true;
					currentSubDone = true;
				}	
				currentTask++;
				if (currentTask>lengthOfTask){
					currentTask = lengthOfTask;
				}	
		    	}
	         }
        }
    }
}
