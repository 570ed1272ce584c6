// Script of the atlas page (AtlasHtmlContentFactory): a place chosen in one of the drop-down
// lists opens the atlas page of that place (the address the page's form names, with its fields);
// the lists' group headings carry no place. The toolbar's minimize and maximize buttons hide and
// show its buttons.
function dd(geogId) {
  if (geogId == "") {
    return;
  }
  var form = document.getElementById("geogDropDownForm");
  form.geogId.value = geogId;
  var fields = [];
  for (var i = 0; i < form.elements.length; i++) {
    if (form.elements[i].type == "hidden") {
      fields.push(form.elements[i].name + "=" + encodeURIComponent(form.elements[i].value));
    }
  }
  var link = document.createElement("a");
  link.href = form.getAttribute("action") + "?" + fields.join("&");
  document.body.appendChild(link);
  link.click();
}

function showToolbar(show) {
  document.getElementById("toolbarButtonsPane").style.display = show ? "" : "none";
  document.getElementById("toolbarMinimizeButton").style.display = show ? "" : "none";
  document.getElementById("toolbarMaximizeButton").style.display = show ? "none" : "";
}

function minimizeToolbar() {
  showToolbar(false);
}

function maximizeToolbar() {
  showToolbar(true);
}
