// Stand-in for AndEngine's LevelLoader (GLES1): SAX-parses a level asset and calls the loader registered for
// each element.
package org.anddev.andengine.level;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LevelLoader {
	public interface IEntityLoader {
		void onLoadEntity(String pEntityName, Attributes pAttributes);
	}

	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();
	private String mAssetBasePath = "";

	public void setAssetBasePath(final String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(final String pEntityName, final IEntityLoader pEntityLoader) {
		mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(mAssetBasePath + pAssetPath);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) {
					final IEntityLoader loader = mEntityLoaders.get(pQualifiedName);
					// An element with no registered loader is skipped here; AndEngine throws
					// unless a default entity loader is set.
					if (loader != null) {
						loader.onLoadEntity(pQualifiedName, pAttributes);
					}
				}
			});
		} catch (final org.xml.sax.SAXException e) {
			throw new IOException(e);
		} catch (final javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
