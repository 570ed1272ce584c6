// Notes of an article page (NotesDisplayHandler, baseArticle.xsl): a note's editor opens and
// closes, its typed text goes into its print copy (what is stored and printed), its icon shows the
// text, and the notes viewer lists the notes with a box each whose ticks fill notesToDelete.
function noteElement(id) {
  return document.getElementById(id);
}

function openNote(noteId) {
  var container = noteElement("noteContainer" + noteId);
  if (container != null) {
    container.className = "noteContainer";
  }
  var pane = noteElement("notePane" + noteId);
  if (pane != null) {
    pane.className = "notePane";
    noteElement("notesText" + noteId).focus();
  }
}

function closeNote(noteId) {
  updateNoteText(noteId);
  var pane = noteElement("notePane" + noteId);
  if (pane != null) {
    pane.className = "notePaneHidden";
  }
}

function updateNoteText(noteId) {
  var edit = noteElement("notesText" + noteId);
  var print = noteElement("notesTextPrint" + noteId);
  if (edit != null && print != null) {
    print.textContent = edit.value;
  }
}

function showNoteSummary(noteId) {
  var button = noteElement("noteButton" + noteId);
  var print = noteElement("notesTextPrint" + noteId);
  if (button != null && print != null) {
    button.title = print.textContent;
  }
}

function hideNoteSummary(noteId) {
}

function scrollToAnchor(id) {
  var target = noteElement(id);
  if (target != null) {
    target.scrollIntoView(true);
  }
}

// the notes viewer
function showNotes() {
  noteElement("notesViewer").style.display = "block";
}

function hideNotesViewer() {
  noteElement("notesViewer").style.display = "none";
}

function openNoteFromViewer(noteId) {
  openNote(noteId);
  scrollToAnchor("noteContainer" + noteId);
}

function clickNoteCheckbox(box) {
  var field = noteElement("notesToDelete");
  var ids = field.value == "" ? [] : field.value.split(",");
  var at = ids.indexOf(box.value);
  if (box.checked && at < 0) {
    ids.push(box.value);
  } else if (!box.checked && at >= 0) {
    ids.splice(at, 1);
  }
  field.value = ids.join(",");
}

// The notes viewer's link and controls work only with this script: the article page holds them in
// the script block notesViewerControls, which no page shows, and this puts them in its place.
document.addEventListener("DOMContentLoaded", function () {
  var controls = noteElement("notesViewerControls");
  if (controls != null) {
    controls.outerHTML = controls.text;
  }
});
