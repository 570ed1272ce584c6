// Tool tips of the pages (search hit lists, atlas): the text shows in the page's toolTip element
// (made when the page has none) beside the mouse until the mouse leaves.
function showTip(text, width, e) {
  var tip = document.getElementById("toolTip");
  if (tip == null) {
    tip = document.createElement("div");
    tip.id = "toolTip";
    document.body.appendChild(tip);
  }
  tip.innerHTML = text;
  tip.style.position = "absolute";
  tip.style.zIndex = "100";
  tip.style.width = width > 0 ? width + "px" : "";
  tip.style.left = (e.pageX + 10) + "px";
  tip.style.top = (e.pageY + 15) + "px";
  tip.style.background = "#ffffe1";
  tip.style.border = "1px solid #808080";
  tip.style.padding = "2px";
  tip.style.font = "11px sans-serif";
  tip.style.display = "block";
}

function hideTip() {
  var tip = document.getElementById("toolTip");
  if (tip != null) {
    tip.style.display = "none";
  }
}

// the search hit lists' names for the same
function ShowIt(text, e) {
  showTip(text, 0, e);
}

function LoseIt() {
  hideTip();
}
