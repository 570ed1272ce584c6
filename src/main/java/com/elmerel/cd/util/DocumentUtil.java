package com.elmerel.cd.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentUtil
{

   private final static Category _log = 
      Category.getInstance(DocumentUtil.documentUtilClass == null 
      ? (DocumentUtil.documentUtilClass = loadClass("com.elmerel.cd.util.DocumentUtil"))
         : DocumentUtil.documentUtilClass);


   /**
    * Returns the list of Element nodes of the node whose tag value matches the passed in tag
    * @param node - the node whose getElementsByTagName method will be used to retrieve the
    * NodeList of children whose tag value matches the tag parameter
    * @param tag - the tag value to use for finding the desired child elements
    * @return the list of children elements whose tag value matches the passed in tag
    */
   public static NodeList getChildren(Node node, String tag)
   {
      if ( node == null )
      {
         throw new NullPointerException("node cannot be null");
      }
      
      NodeList nodes;
      Element element = null;
      
      if ( node.getNodeType() == Node.DOCUMENT_NODE )
      {
         element = ((Document)node).getDocumentElement();
      }
      else if ( node.getNodeType() == Node.ELEMENT_NODE )
      {
         element = (Element)node;
      }
     
      nodes = element.getElementsByTagName(tag);
  
      return nodes;
   }
   
   
   /**
    * Returns whether a node has a child element whose tag value matches the passed in tag
    * @param node - the node whose getElementsByTagName method will be used to retrieve the
    * NodeList of children whose tag value matches the tag parameter
    * @param tag - the tag value to use for finding the desired child elements
    * @return whether the passed in node has a child element whose tag value matches the passed in tag
    */
   public static boolean hasTag(Node node, String tag)
   {
      NodeList nodes;
      Node     inode;
      int      len;

      nodes = getChildren(node, tag);
      if ( nodes == null || tag == null)
         return false;

      len = nodes.getLength();
      for ( int i = 0 ; i < len ; i++ )
      {
         inode = nodes.item(i);
         NodeList children = inode.getChildNodes();
         if ( children != null && children.getLength() != 0)
         {
            return true;
         }
         
      }    
      return false;
       
   }
   
   /**
    * Returns whether a child element of the node whose tag value matches the passed in tag 
    * contains a child node that is either a text node or an element node.
    * 
    * @param node - the node whose getElementsByTagName method will be used to retrieve the
    * NodeList of children whose tag value matches the tag parameter
    * @param tag - the tag value to use for finding the desired child elements
    *
    * @return whether such a text or element child node exists
    */
   public static boolean hasValue(Node node, String tag)
   {
      NodeList nodes;
      Node     inode;
      int      len;

      nodes = getChildren(node, tag);
      if ( nodes == null  || tag == null)
         return false;

      len = nodes.getLength();
      for ( int i = 0 ; i < len ; i++ )
      {
         inode = nodes.item(i);
         NodeList children = inode.getChildNodes();
         if ( children != null )
         {
            Node    result;
            int     max = children.getLength();
            
            for ( int j = 0 ; j < max ; j++ )
            {
               result = children.item(j);
               if ( result.getNodeType() == Node.TEXT_NODE )
               {
                  return true;
               }

               if ( result.getNodeType() == Node.ELEMENT_NODE )
               {
                  return true;
               }
            }
         }
      }

      return false;

   }
   
    /**
    * Returns the text node value of the node whose tag value matches the passed in tag
    * @param node - the node whose getElementsByTagName method will be used to retrieve the
    * NodeList of children whose tag value matches the tag parameter
    * @param tag - the tag value to use for finding the desired child elements
    */
   public static String getText(Node node, String tag)
   {
      NodeList nodes;
      Node     inode;
      int      len;

      nodes = getChildren(node, tag);
      if ( nodes == null  || tag == null)
         return null;

      len = nodes.getLength();
      if ( _log.isDebugEnabled() )
      {
         _log.debug("getText(" + tag + ") -> size is " + len);
      }
      for ( int i = 0 ; i < len ; i++ )
      {
         inode = nodes.item(i);
         NodeList children = inode.getChildNodes();
         if ( children != null )
         {
            Node    result;
            int     max;

            if ( _log.isDebugEnabled() )
            {
               _log.debug("getText(" + tag + " " + i + ") -> no of children is "
                      + children.getLength());
            }

            max = children.getLength();
            for ( int j = 0 ; j < max ; j++ )
            {
               result = children.item(j);
               if ( result.getNodeType() == Node.TEXT_NODE )
               {
                  if ( _log.isDebugEnabled() )
                  {
                     _log.debug("getText(" + tag + " " + i + ") -> child "
                         + j + " is '" + result.getNodeValue() + "'");
                  }
                  return result.getNodeValue();
               }

               if ( result.getNodeType() == Node.ELEMENT_NODE )
               {
                  if ( _log.isDebugEnabled() )
                  {
                     _log.debug("getText(" + tag + " " + i
                        + ") -> child " + j + " is ELEMENT_NODE");
                  }
               }
            }
         }
      }

      return null;
   }
   
   
   public static List getAttributes(Node node, String tag)
   {
      NodeList nodes;
      Map      map;
      int      len;
      List     list;

      nodes = getChildren(node, tag);
      if ( nodes == null  || tag == null)
         return null;

      len = nodes.getLength();
      if ( _log.isDebugEnabled() )
      {
         _log.debug("getAttributes for " + tag + " where size is " + len);
      }
      
      list = new ArrayList(len);
      for ( int i = 0 ; i < len ; i++ )
      {
         map = getAttributes(nodes.item(i));
         if ( map != null )
            list.add(map);
      }
      
      return list.isEmpty( ) ? null : list;
   }
   
   public static Map getAttributes(Node node) 
   {
      Map           map;
      NamedNodeMap  nodeMap;
      String        name;
      String        value;

      if (Node.ELEMENT_NODE != node.getNodeType())
         return null;

      map = new HashMap();
      nodeMap = node.getAttributes();
         
      for (int i = 0;i<nodeMap.getLength() ;i++ )
      {
         name = nodeMap.item(i).getNodeName();
         value = nodeMap.item(i).getNodeValue();
         if ( _log.isDebugEnabled() )
         {
            _log.debug("getAttributes " + name + "='" + value + "'");
         }
         map.put(name, value); 
      }
      
      return map.isEmpty() ? null : map;
   }

   public static void print(Node node,PrintStream out)
   {
      if ( node == null )
         return;
         
      int type = node.getNodeType();
      
      switch ( type )
      {
         case Node.DOCUMENT_NODE:
            out.println("");
            print(((Document)node).getDocumentElement(), out);
            out.flush();
            break;

         case Node.ELEMENT_NODE:
            out.print('<');
            out.print(node.getNodeName());
            NamedNodeMap attrs = node.getAttributes();
            for ( int i = 0 ; i < attrs.getLength() ; i++ )
            {
              out.print(' ');
              out.print(attrs.item(i).getNodeName());
              out.print("=\"");
              out.print(attrs.item(i).getNodeValue());
              out.print('"');
                
            }
            out.print('>');
            out.println();
            NodeList children = node.getChildNodes();
            if ( children != null )
            {
               int len = children.getLength();
               for ( int i = 0 ; i < len ; i++ )
               {
                  print ( children.item(i) , out);
               }
            }
            break;
            
         case Node.TEXT_NODE:
            out.print(node.getNodeValue());
            break;
            
      } 
      
      if ( type == Node.ELEMENT_NODE )
      {
         out.print("</");
         out.print(node.getNodeName());
         out.print('>');
         out.println();
      }
      out.flush();
      
   }
   
   
   static Class loadClass(String s)
   {
	  try
	  {
		 return Class.forName(s);
	  }
	  catch(ClassNotFoundException classnotfoundexception)
	  {
		 throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	  }
   }
   static Class documentUtilClass;
}
