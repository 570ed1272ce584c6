/*
 * Tracks a copy into a target folder by polling the file system for how many files each watched
 * folder holds. The constructor fixes the folder list and each folder's expected count; go()
 * starts a worker whose ActualTask constructor sweeps the folders until done() holds, sampling
 * counts every half second through workNow. Volatile fields carry the folder index, sampled count,
 * expected count and message from that loop to callers of the getters. Calling done() or
 * subAllDone() also refreshes the completed-folder count that getDoneTask() returns.
 */
package com.elmerel.cd.install;

import java.io.File;

public class GetTaskStatus {

	private int lengthOfTask;
        /**
         * Expected count shown for the current folder; it stays 5 until workNow first copies in a
         * real figure.
         */
        private volatile int reportLengthOfCurrentTask = 5;
	private volatile int currentTask = 0;
        private volatile int currentSub = 0;
	private volatile String statMessage = "Starting...";
	private String bcdFolder = "";
        private String theCurrentFolder = "" ;
        private String[] folders;
        /**
         * One flag per folder, set once that folder's file count reaches its expected count and
         * never cleared afterwards.
         */
        private boolean[] subTaskDone;
        private volatile int reportTask = 0;
	private int[] lengthOfCurrentTask;
        /**
         * Set when a folder is marked complete, and cleared at the start of each workNow sample.
         */
        private volatile boolean currentSubDone = false;
        private int[] lengthOfDataTask = new int[4];
        
	File bcdRoot;

	GetTaskStatus(String fBCDFolder, Object[] fFoldernames) {
                
                bcdRoot = new File (fBCDFolder);
                bcdFolder = fBCDFolder;
		lengthOfTask = fFoldernames.length;
                folders = new String[lengthOfTask];
                subTaskDone = new boolean[lengthOfTask];
                lengthOfCurrentTask = new int[lengthOfTask];

		for (int i=0; i < lengthOfTask ; i++) {
                       subTaskDone[i] = false;
                       folders[i] = fFoldernames[i].toString();
                       
                       // rewrite the nested folder names with the platform's separator
                       if (folders[i].equalsIgnoreCase("hostroot\\contextroot\\timelineData")) {
                           String separator = System.getProperty("file.separator").toString();
                           System.out.println(separator);
                           folders[i] = "hostroot" + separator + "contextroot" + separator + "timelineData";
                       }
                       
                       if (folders[i].equalsIgnoreCase("hostroot\\contextroot\\multimedia")) {
                           String separator = System.getProperty("file.separator").toString();
                           System.out.println(separator);
                           folders[i] = "hostroot" + separator + "contextroot" + separator + "multimedia";
                       }                       
                       
                       // The expected count is looked up by the rewritten name, so
                       // ProgressBarInstall.folder_subNumber needs an entry under the
                       // platform-separator form, and the text of its value must parse as an int.
                       lengthOfCurrentTask[i] = new Integer(ProgressBarInstall.folder_subNumber.get(folders[i]).toString()).intValue();
                }
	}

	/* Starts watching the copy progress in a background thread. */
        void go () {
		final SwingWorker worker;
	    	currentTask = 0;
                currentSub = 0;
		worker = new SwingWorker() {
			public Object construct() {
				// Constructing ActualTask runs the whole polling loop, so construct() returns only
				// after done() is true.
				return new ActualTask();
			}
		};
		worker.start();
	}

	/* Returns the number of folders to watch. */
        int getLengthOfTask() {
		return lengthOfTask;
	}

        int getLengthOfCurrentTask() {
                return reportLengthOfCurrentTask;
        }

        int getCurrentSub() {
                return currentSub;
        }

        int getCurrentTask() {
		return currentTask;
	}

        int getDoneTask() {
                return reportTask;
        }

	void stop() {
		// done() also needs every subTaskDone flag, and each outer sweep resets currentTask to 0.
		currentTask = lengthOfTask;
	}

        /* Returns true if the current and sub tasks are done. */
	boolean done() {
		if (currentTask >= lengthOfTask && subAllDone() ) 
			return true;
                return false;
	}

        boolean subCurrentDone() {
            return currentSubDone;
        }

        boolean subAllDone() {
            boolean allDone = true;
            // Recounts completed folders into reportTask as it checks, so flags [true, false,
            // true] give allDone false and reportTask 2.
            reportTask = 0;
            
            for (int i=lengthOfTask-1; i >= 0; i--)  {
                if (subTaskDone[i] == false)
                    allDone = false;
                else
                    reportTask = reportTask +1;
            }
            return allDone;
        }

	/* Returns the description of the current task. */
        String getMessage() {
		return statMessage;
	}

	int getNumOfCopiedTask () {
		// Counts only the direct entries of the target root, files and folders alike.
		int copiedT = bcdRoot.list().length;
		return copiedT;
	}

        /**
         * A regular file counts as one; any other path is listed and its entries are summed
         * recursively, so a folder holding a.txt and a sub folder with two files gives 3. The path
         * must therefore exist, since listFiles gives null for a non-directory.
         */
        int countFiles(File fF) {
            int totalFile = 0;
            if (fF.isFile()) {
                totalFile++;
            }
            else {
                File[] allSubFolders = fF.listFiles();
                for (int j=0; j < allSubFolders.length; j++) {
                    totalFile = totalFile + countFiles(allSubFolders[j]);
                }
            }
            return totalFile;
        }

	int getNumOfCopied (String fcFolder) {
		int copied = 0;
                File fCopied = new File (bcdFolder, fcFolder);

                copied = countFiles(fCopied);
		return copied;
	}

	boolean isFolderCreated (String fName) {
		boolean exists = false;
		// Top-level names must match an entry of the root exactly, while the two nested names are
		// checked with File.exists instead, under either separator. Both checks run inside the
		// loop, so an empty root gives false.
		String[] curr = bcdRoot.list();

		for (int i = 0; i < curr.length ;i++) {
                   if (curr[i].equals(fName))
                       exists = true;
                   
                   if (fName.equalsIgnoreCase("hostroot/contextroot/timelineData") || fName.equalsIgnoreCase("hostroot\\contextroot\\timelineData")) {
                       File multiDir = new File(bcdRoot, fName);                       
                       exists = multiDir.exists();
                       System.out.println(fName + " : " + exists);
                   }
                   
                   if (fName.equalsIgnoreCase("hostroot/contextroot/multimedia") || fName.equalsIgnoreCase("hostroot\\contextroot\\multimedia")) {
                       File multiDir = new File(bcdRoot, fName);                       
                       exists = multiDir.exists();
                       System.out.println(fName + " : " + exists);
                   }
                }

		return exists;
	}
	/*
	 * The actual task to run in a background thread.
	 */
	class ActualTask {
		ActualTask() {
                      while (!done()) {
                          currentTask = 0;
                          while (currentTask < lengthOfTask) {
                                 theCurrentFolder = folders[currentTask];
                                 // Other folders are sampled until complete before the sweep moves
                                 // on, but the data folder gets at most one sample per sweep.
                                 if (theCurrentFolder.equals("data") == false) {
                                     // isFolderCreated comes first so that getNumOfCopied only
                                     // counts a path known to exist.
                                     while (isFolderCreated (theCurrentFolder) == true
                                             && getNumOfCopied(theCurrentFolder) < lengthOfCurrentTask[currentTask]
                                             && subTaskDone[currentTask] == false) {
                                         workNow(theCurrentFolder, currentTask);
                                     }
                                 }
                                 else {
                                         if (isFolderCreated (theCurrentFolder) == true) {
                                            if (getNumOfCopied(theCurrentFolder) < lengthOfCurrentTask[currentTask]) {
                                               if (subTaskDone[currentTask] == false) {
                                                   workNow(theCurrentFolder, currentTask);
                                               }
                                           }
                                         }
                                }
                                
                                 // Marks a folder complete once it holds at least its expected
                                 // count, such as 12 files against an expected 10.
                                 if (isFolderCreated (theCurrentFolder) == true && (getNumOfCopied(theCurrentFolder) >= lengthOfCurrentTask[currentTask])) {
                                     subTaskDone[currentTask] = true;
                                     currentSubDone = true;
                                 }
                                 currentTask  = currentTask + 1;
                                 if (currentTask > lengthOfTask)
                                  currentTask = lengthOfTask;
                          }//end while (currentTask < lengthOfTask
                     }//end while (!done())
                }//end ActualTask()
            
                void workNow (String currentFolder, int currentTask) {
                      try {
                                // Publishes the expected count before the half-second wait and
                                // samples the copied count after it; an interrupt skips the sample
                                // and the message for that call.
                                reportLengthOfCurrentTask = lengthOfCurrentTask[currentTask];
                                currentSubDone = false;
                                Thread.sleep(500);
                                currentSub = getNumOfCopied(currentFolder);
                                statMessage = "Copying " + currentFolder;
                           } catch (InterruptedException ignoredException) {
                           }
                }
        }//end class ActualTask
}//end of class GetTaskStatus
