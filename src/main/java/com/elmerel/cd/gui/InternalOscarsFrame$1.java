package com.elmerel.cd.gui;

/* synthetic class */ class InternalOscarsFrame$1
{

}
