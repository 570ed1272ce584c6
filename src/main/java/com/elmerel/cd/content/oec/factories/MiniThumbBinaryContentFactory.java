/*
 * Reads an image's thumbnail blob from the database by binary id, shrinks it so that its longer
 * side is at most 50 pixels, and returns it as a JPEG BinaryElement. getContentElement buffers the
 * whole blob, passes the bytes to scaleAsset, and wraps the result in a new stream; resources are
 * closed in finally.
 */
package com.elmerel.cd.content.oec.factories;

import com.elmerel.contentfactory.ContentElement;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.ContentFactoryException;
import com.elmerel.contentfactory.ContentIdentifier;
import com.elmerel.contentfactory.ContentIdentifierFilter;
import com.elmerel.contentfactory.elements.BinaryElement;
import com.elmerel.contentfactory.identifiers.PageIdentifier;
import com.elmerel.oec2.OecConfigurator;
import com.elmerel.oec2.identifier.MiniThumbIdentifier;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;

import org.apache.log4j.Category;

/**
Returns an image binary as a scaled JPEG for use as a mini thumbnail
*/

public class MiniThumbBinaryContentFactory
	implements ContentFactory, ContentIdentifierFilter
{

	private Category _log = Category.getInstance(MiniThumbBinaryContentFactory.class);


	public MiniThumbBinaryContentFactory(){
		super();
	}

	/**
	 * Only page identifiers that wrap a MiniThumbIdentifier are handled.
	 */
	public boolean accept(ContentIdentifier cid) {
		return (cid instanceof PageIdentifier && (
				((PageIdentifier)cid).getDelegateContentIdentifier() instanceof MiniThumbIdentifier
				));
	}

	public ContentElement getContentElement(ContentIdentifier cid) throws ContentFactoryException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BinaryElement element = null;

		try{
			// A new connection is opened for each request, using the configured URL.
			conn = DriverManager.getConnection(OecConfigurator.getInstance().getOecDbURL());
				int binaryId =
					(((MiniThumbIdentifier)
					((PageIdentifier)cid).getDelegateContentIdentifier()).getBinaryId());
				ps = conn.prepareStatement(SQL_GET_THUMBNAIL);
				ps.setInt(1, binaryId);
				rs = ps.executeQuery();
				// With no matching row, null is returned.
				if(rs.next()){
					InputStream in = rs.getBlob(1).getBinaryStream();
					int b;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The whole blob is copied into memory because scaleAsset needs the complete
					// byte array to decode the image.
					b = in.read();
					while(b != -1){
						baos.write((byte)b);
						b = in.read();
					}

					baos.close();
					in.close();
					// 50 is the largest allowed width or height in pixels.
					byte[] bytes = scaleAsset(baos.toByteArray(), 50);
					in = new ByteArrayInputStream(bytes);
					in = new BufferedInputStream(in);

					// Labelled image/jpeg because scaleAsset encodes its output as JPEG.
					element = new BinaryElement(cid, in, "image/jpeg");
				}

		}
		catch(SQLException ex){
			_log.error("SQL Exception getting binary ", ex);
			throw new ContentFactoryException("SQL Exception getting mini thumb binary " + ex);
		}
		catch(IOException e){
			_log.error("IO Excetion getting binary ", e);
			throw new ContentFactoryException("IOException getting mini thumb binary " + e);
		}
		finally{
			if(rs != null){
				try{rs.close();}catch(Exception e){}
			}
			if(ps != null){
				try{ps.close();}catch(Exception e){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception e){}
			}
		}
		return element;
	}

	/**
	 * Decodes the bytes with ImageIcon and redraws them into an RGB buffer sized from the scale.
	 * If anything fails, the input bytes come back unchanged.
	 */
	public byte[] scaleAsset(byte[] bytes, int maxDim){

		Image image = new ImageIcon(bytes).getImage();
		try{
			// The scale is taken from the longer side. For example, a 200x100 image first gets
			// 50/100 = 0.5, then, because width > height, 50/200 = 0.25, which gives 50x25.
			double scale = (double)maxDim/(double)image.getHeight(null);
			if (image.getWidth(null)>image.getHeight(null)) {
			 scale = (double)maxDim/(double)image.getWidth(null);
			}
			// The int cast truncates, so 0.25 x 201 gives 50.
			int scaledW = (int)(scale*image.getWidth(null));
			int scaledH = (int)(scale*image.getHeight(null));
			BufferedImage result = new BufferedImage(scaledW, scaledH, BufferedImage.TYPE_INT_RGB);
			AffineTransform tx = new AffineTransform();
			// Only a shrink is applied. For a 20x10 image the scale is 2.5 and the buffer is
			// 50x25, but the image is drawn at its own size in the top-left corner, and the rest
			// keeps the buffer's initial black pixels.
			if (scale < 1.0d) {
				tx.scale(scale, scale);
			}

			Graphics2D g2d = result.createGraphics();
			g2d.drawImage(image, tx, null);
			g2d.dispose();

			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			// Encodes the RGB buffer with the com.sun JPEG codec.
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(baos);
			encoder.encode(result);

			// Flush the stream.
			baos.flush();
			bytes = baos.toByteArray();
			baos.close();


		}catch(Exception ex){
			// Errors are only logged, so the caller still gets bytes.
			_log.error("scaleAsset exception", ex);
		}
		return bytes;
	}

	/**
	 * Reads the thumbnail column, not the full binary.
	 */
	public static final String SQL_GET_THUMBNAIL =
		"select thumbnail_binary from oecx_binary where binary_id = ?";

}
